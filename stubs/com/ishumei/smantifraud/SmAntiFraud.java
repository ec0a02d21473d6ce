// Stand-in for the ShuMei device-fingerprint service: keeps its options and answers a device id made and kept on this machine.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class SmAntiFraud {
    public static class SmOption {
        private String organization;
        private String appId;
        private String channel;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }

    private static volatile SmOption option;
    private static volatile String deviceId = "";

    /**
     * Always returns true and sends nothing anywhere, unlike the real device-fingerprint service.
     * The id comes from local preferences only.
     */
    public static synchronized boolean create(Context context, SmOption smOption) {
        option = smOption;
        SharedPreferences prefs = context.getSharedPreferences("sm_anti_fraud", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
