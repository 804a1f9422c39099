/*
 * Forwards native express ad results from Bridge.call to a NativeExpressAdListener. Code 153101
 * reports an error code and message, and 153102 a list of Bridge objects, each passed to the pa
 * constructor. The empty hook l runs after dispatch, and call always returns null.
 */
package com.bytedance.sdk.openadsdk.a.l.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.pt.l.l.pa;

import valueset.ValueSetDefaults;

import java.util.ArrayList;
import java.util.List;

public class cq implements Bridge {

    private final TTAdNative.NativeExpressAdListener listener;
    /**
     * Holds ValueSetDefaults.DEFAULT for values(); call's parameter of the same name shadows it.
     */
    private ValueSet values;

    public cq(TTAdNative.NativeExpressAdListener listener) {
        this.listener = listener;
        this.values = ValueSetDefaults.DEFAULT;
    }

    @Override
    public ValueSet values() {
        return values;
    }

    @Override
    public <T> T call(int type, ValueSet values, Class<T> ret) {
        // A null listener returns at once, before the hook.
        if (listener == null) {
            return null;
        }

        switch (type) {
            case 153101: {
                int errorCode = values.intValue(0);
                String errorMessage = values.objectValue(1, String.class);
                listener.onError(errorCode, errorMessage);
                break;
            }
            case 153102: {
                List<Bridge> list = values.objectValue(0, List.class);
                // A missing list counts as empty; every element must be a Bridge or the cast in
                // the loop throws ClassCastException.
                list = (list == null) ? new ArrayList<Bridge>(0) : list;

                List<TTNativeExpressAd> adList = new ArrayList<>();
                for (Bridge bridge : list) {
                    adList.add(new pa(bridge));
                }

                listener.onNativeExpressAdLoad(adList);
                break;
            }
        }

        l(type, values, ret);

        return null;
    }

    protected void l(int type, ValueSet values, Class ret) {
    }


}
