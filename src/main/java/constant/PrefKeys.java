package constant;

/**
 * Preference keys shared by several classes.
 */
public class PrefKeys {
    /**
     * The remote config's JSON, cached by InitManager and read by BaseConfig.
     */
    public static final String BASE_CONFIG = "base_config";
}
