/*
 * Forwards draw feed ad results from Bridge.call to a DrawFeedAdListener. Code 172101 reports an
 * error code at index 0 and a message at index 1. Code 172102 reports a list of Bridge objects at
 * index 0, each passed to the oi constructor before onDrawFeedAdLoad receives them. Other codes
 * dispatch nothing.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.pt.l.l.oi;

import valueset.ValueSetDefaults;

import java.util.ArrayList;
import java.util.List;

public class l_2 implements Bridge {

    private final TTAdNative.DrawFeedAdListener listener;

    /**
     * Assigned ValueSetDefaults.DEFAULT once and returned unchanged by values().
     */
    private ValueSet values;

    public l_2(TTAdNative.DrawFeedAdListener listener) {
        this.listener = listener;
        this.values = ValueSetDefaults.DEFAULT;
    }

    /**
     * 返回值
     */
    @Override
    public ValueSet values() {
        return values;
    }

    /**
     * 按方法 code 将结果分发给监听器
     *
     * @param methodCode 方法 code
     * @param values  返回的参数
     * @param returnType   返回值对象类
     * @return 始终为 null
     */
    @Override
    public <T> T call(int methodCode, ValueSet values, Class<T> returnType) {
        // With a null listener, the hook l is not reached either.
        if (listener == null) {
            return null;
        }

        switch (methodCode) {
            case 172101:
                int errorCode = values.intValue(0);
                String message = values.objectValue(1, String.class);
                listener.onError(errorCode, message);
                break;
            case 172102:
                List<Bridge> ads = values.objectValue(0, List.class);
                // A null list becomes empty, so onDrawFeedAdLoad fires with an empty list; a
                // non-Bridge element would throw ClassCastException in the loop.
                ads = (ads == null) ? new ArrayList<Bridge>(0) : ads;
                List<TTDrawFeedAd> adList = new ArrayList<>();
                for (Bridge bridge : ads) {
                    adList.add(new oi(bridge));
                }
                listener.onDrawFeedAdLoad(adList);
                break;
        }
        l(methodCode, values, returnType);

        return null;
    }

    /**
     * call 结束后调用此方法
     */
    protected void l(int methodCode, ValueSet values, Class returnType) {
    }
}
