// Stand-in for the DataRanger/AppLog analytics service: the fragment page hooks; each is kept as a page event.
package com.bytedance.applog.tracker;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.AppLog;

public final class Tracker {
    private Tracker() {
    }

    public static void onResume(Fragment fragment) {
        AppLog.pageEvents.add("resume:" + fragment.getClass().getName());
    }

    public static void onPause(Fragment fragment) {
        AppLog.pageEvents.add("pause:" + fragment.getClass().getName());
    }
}
