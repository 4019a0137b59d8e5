package unnamed;

/** The SDKs' debug switch, set once at the start. */
public class SdkConfig {

    public static boolean debug;

    public static void init(boolean debugMode) {
        debug = debugMode;
    }
}
