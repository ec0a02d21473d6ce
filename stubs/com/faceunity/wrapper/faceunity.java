// Stand-in for the FaceUnity beauty renderer: there is no renderer or licence check here, so setup is kept and the library never reports itself initialised.
package com.faceunity.wrapper;

public class faceunity {
    private static int logLevel;
    private static boolean eglContext;

    public static int fuCreateEGLContext() {
        eglContext = true;
        return 0;
    }

    public static int fuReleaseEGLContext() {
        eglContext = false;
        return 0;
    }

    public static int fuSetLogLevel(int level) {
        logLevel = level;
        return 0;
    }

    public static String fuGetVersion() {
        return "stand-in";
    }

    public static int fuSetup(byte[] v3data, byte[] authData) {
        return 0;
    }

    public static int fuIsLibraryInit() {
        return 0;
    }
}
