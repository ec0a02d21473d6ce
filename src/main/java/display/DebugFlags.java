package display;

/**
 * Build flags of this build: production environment; the debug tools only in a debug run, which the setting
 * "app.debug" (the system property, as AppConfig reads its settings, e.g. -Dapp.debug=true) asks for at start.
 */
public final class DebugFlags {
    public static final boolean isDebug = Boolean.getBoolean("app.debug");
    public static final boolean DEBUG = isDebug;
    public static final boolean debugEnabled = isDebug;

    /** The server environment: "dev", "qa", "pre" or "prod". */
    public static final String env = "prod";

    /** Start of the random device ids that debug builds log in with. */
    public static final String deviceIdPrefix = "debug";

    private static final String CHANNEL = "official";

    private DebugFlags() {
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isDebugEnabled() {
        return isDebug;
    }

    public static boolean isEnabled() {
        return isDebug;
    }

    public static boolean isDev() {
        return "dev".equals(env);
    }

    public static String getEnvTag() {
        return env;
    }

    public static String getChannel() {
        return CHANNEL;
    }
}
