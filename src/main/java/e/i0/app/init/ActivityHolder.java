package e.i0.app.init;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Holds activities weakly so finished ones can still be collected; getActivity returns null once
 * collected or never set.
 */
public class ActivityHolder {
    public static ActivityHolder instance;

    public Application application;
    public WeakReference<FragmentActivity> activityRef;
    public WeakReference<FragmentActivity> pendingActivityRef;

    public synchronized static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public static ActivityHolder get() {
        return getInstance();
    }

    public FragmentActivity getCurrent() {
        return getActivity();
    }

    public Application getApplication() {
        return application;
    }

    /** The application, as the context for loads that must outlive any screen. */
    public Application getContext() {
        return application;
    }

    public Application getApp() {
        return application;
    }

    public FragmentActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /** The activity in the foreground (the last resumed one), as some callers name it. */
    public FragmentActivity getCurrentForegroundActivity() {
        return getActivity();
    }

    public FragmentActivity getTopActivity() {
        return getActivity();
    }

}
