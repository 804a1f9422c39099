/*
 * Forwards full-screen video results from Bridge.call to a FullScreenVideoAdListener. Code 132101
 * reports an error code and message, 132102 a loaded ad, 132103 a cached ad, and 132104 a cache
 * notice without an ad. Codes 132102 and 132103 pass the Bridge at index 0 to the i_2 constructor
 * first. Any other code reaches only the hook l.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.pt.l.l.i_2;

import valueset.ValueSetDefaults;

public class pt implements Bridge {

    private final TTAdNative.FullScreenVideoAdListener listener;

    /**
     * Stays ValueSetDefaults.DEFAULT, the set returned by values(); call's parameter shadows this
     * name.
     */
    private ValueSet values;

    public pt(TTAdNative.FullScreenVideoAdListener listener) {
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
        // No listener means no dispatch and no hook call.
        if (listener == null) {
            return null;
        }

        switch (methodCode) {
            case 132101: {
                int errorCode = values.intValue(0);
                String message = values.objectValue(1, String.class);
                listener.onError(errorCode, message);
                break;
            }
            case 132102: {
                Bridge valueSet = values.objectValue(0, Bridge.class);
                listener.onFullScreenVideoAdLoad(new i_2(valueSet));
                break;
            }
            case 132103: {
                Bridge valueSet = values.objectValue(0, Bridge.class);
                listener.onFullScreenVideoCached(new i_2(valueSet));
                break;
            }
            // Nothing is read from values here; the no-argument overload is called.
            case 132104: {
                listener.onFullScreenVideoCached();
                break;
            }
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
