package valueset;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Stand-in for the ad SDK's default ValueSet (stubs/, not the real library; the ad service is not
 * rebuilt).
 */
public final class ValueSetDefaults {

    /** Holds nothing: every int is 0 and every object is null. */
    public static final ValueSet DEFAULT = new ValueSet() {
        @Override
        public int intValue(int key) {
            return 0;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            return null;
        }
    };

    private ValueSetDefaults() {
    }
}
