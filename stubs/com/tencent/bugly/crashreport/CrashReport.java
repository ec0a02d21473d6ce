// Stand-in for the Bugly crash-report service: keeps its settings and the exceptions handed to it; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashReport {
    public static class UserStrategy {
        private boolean enableCatchAnrTrace;
        private String deviceID;
        private String deviceModel;

        public UserStrategy(Context context) {
        }

        public void setEnableCatchAnrTrace(boolean enable) {
            this.enableCatchAnrTrace = enable;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }
    }

    /** Exceptions the app reported, in order. */
    public static final List<Throwable> caughtExceptions = new CopyOnWriteArrayList<>();
    private static String appId;
    private static String channel;
    private static boolean developmentDevice;
    private static String userId;

    /**
     * Only the app id and channel are kept; the context and strategy are ignored and no crash
     * handler is installed, whereas Bugly's init starts catching crashes.
     */
    public static void initCrashReport(Context context, String appId, String channel, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.channel = channel;
    }

    public static void setAllThreadStackEnable(Context context, boolean crashEnable, boolean anrEnable) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        caughtExceptions.add(throwable);
    }
}
