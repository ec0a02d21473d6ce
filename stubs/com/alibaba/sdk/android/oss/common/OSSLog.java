// Replacement of the Aliyun OSS client, written from the callers: switches the client's log.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static boolean isEnableLog() {
        return enabled;
    }
}
