// Stand-in for the FaceUnity renderer helper (known in the code only by minified names): the set-up flag, its log and the licence pack and model loader, which load nothing here.
package com.faceunity.nama;

import android.content.Context;
import android.util.Log;

public final class FURenderer {
    /** Whether the library was set up. */
    public static volatile boolean isLibInit;
    private static volatile int logLevel = Log.INFO;

    private FURenderer() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void logInfo(String tag, String format, Object... args) {
        if (logLevel <= Log.INFO) Log.i(tag, String.format(format, args));
    }

    public static void logDebug(String tag, String format, Object... args) {
        if (logLevel <= Log.DEBUG) Log.d(tag, String.format(format, args));
    }

    /** The licence pack; none is shipped, so it is empty and the licence check refuses. */
    public static byte[] getAuthPack() {
        return new byte[0];
    }

    /** Loads an AI model bundle from the assets; there is no renderer to load it into. */
    public static boolean loadAIModel(Context context, String bundlePath, int type) {
        return false;
    }
}
