// Stand-in for the DataRanger/AppLog analytics service's auto-track hooks: a fragment's onResume/onPause are kept as
// page events; the click, dialog, fragment-visibility and WebView hooks, written from the app's callers, do nothing,
// except loadUrl, which loads the url.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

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

    /** A view was clicked. */
    public static void onClick(View view) {
    }

    /** A dialog button was clicked. */
    public static void onClick(DialogInterface dialog, int which) {
    }

    /** A fragment was hidden or shown. */
    public static void onHiddenChanged(Object fragment, boolean hidden) {
    }

    /** A fragment's user-visible hint changed. */
    public static void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
    }

    /** A fragment's menu visibility changed. */
    public static void setMenuVisibility(Fragment fragment, boolean menuVisible) {
    }

    /** A page's loading progress changed. */
    public static void onProgressChanged(WebChromeClient client, WebView view) {
    }

    public static void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }
}
