// Stand-in for the DataRanger/AppLog analytics service: keeps its config, the profile properties and page events it is given; A/B values are the defaults, as no experiment server is reachable, unless a test put a value in abValues.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static volatile InitConfig config;
    /** Profile properties the app set, in order. */
    public static final List<JSONObject> profiles = new CopyOnWriteArrayList<>();
    /** Page events ("resume:<class>", "pause:<class>") the auto-track hooks reported. */
    public static final List<String> pageEvents = new CopyOnWriteArrayList<>();

    /** A/B values by key that a test set; a key not here gets the caller's default. */
    public static final Map<String, Object> abValues = new ConcurrentHashMap<>();

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAbConfig(String key, T defaultValue) {
        return abValues.containsKey(key) ? (T) abValues.get(key) : defaultValue;
    }

    public static void profileSet(JSONObject properties) {
        profiles.add(properties);
    }
}
