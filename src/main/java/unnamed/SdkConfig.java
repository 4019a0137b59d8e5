package unnamed;

/**
 * The SDKs' debug switch, set once at the start (SystemApplication.initSdks). Nothing in the tree
 * reads it, so it keeps nothing.
 */
public class SdkConfig {

    public static void init(boolean debugMode) {
    }
}
