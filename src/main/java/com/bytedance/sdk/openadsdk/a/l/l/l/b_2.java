/*
 * Forwards native ad results arriving through Bridge.call to a NativeAdListener. Code 143101
 * reports an error code and message, and 143102 reports a loaded ad list. The empty hook l runs
 * after dispatch, and call always returns null.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.pt.l.l.nv;

import valueset.ValueSetDefaults;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements Bridge {

    private final TTAdNative.NativeAdListener listener;
    /**
     * Set once to ValueSetDefaults.DEFAULT and returned by values(); the parameter of call shadows
     * it.
     */
    private ValueSet values;

    public b_2(TTAdNative.NativeAdListener listener) {
        this.listener = listener;
        this.values = ValueSetDefaults.DEFAULT;
    }

    @Override
    public ValueSet values() {
        return values;
    }

    @Override
    public <T> T call(int type, ValueSet values, Class<T> ret) {
        // With no listener, nothing is dispatched and the hook l is skipped as well.
        if (listener == null) {
            return null;
        }

        switch (type) {
            case 143101:
                int code = values.intValue(0);
                String message = values.objectValue(1, String.class);
                listener.onError(code, message);
                break;
            case 143102:
                List<Bridge> ads = values.objectValue(0, List.class);
                // A missing list becomes empty, so onNativeAdLoad still fires with no ads; every
                // element must be a Bridge or the loop throws ClassCastException.
                ads = (ads == null) ? new ArrayList<Bridge>(0) : ads;
                List<TTNativeAd> adList = new ArrayList<>();
                for (Bridge bridge : ads) {
                    adList.add(new nv(bridge));
                }
                listener.onNativeAdLoad(adList);
                break;
        }
        l(type, values, ret);
        return null;
    }

    protected void l(int type, ValueSet values, Class ret) {
    }
}
