/*
 * Wraps android.util.Log under the caller's tag. Debug lines are dropped unless the static
 * debugEnabled flag is set, and it starts false; info, warn and error always log.
 */
package app.jsbridge.core.util;

import android.util.Log;

/**
 * The bridge's log; debug lines only when debugEnabled.
 */
public class Logger {
    public static boolean debugEnabled = false;

    public static void debug(String tag, String message) {
        if (debugEnabled) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
