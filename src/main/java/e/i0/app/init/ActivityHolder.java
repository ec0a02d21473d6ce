package e.i0.app.init;

import android.app.Application;

import i.o.a.l_2;

import java.lang.ref.WeakReference;

/**
 * Holds activities weakly so finished ones can still be collected; getActivity returns null once
 * collected or never set.
 */
public class ActivityHolder {
    public static ActivityHolder instance;

    public Application application;
    public WeakReference<l_2> activityRef;
    public WeakReference<l_2> pendingActivityRef;

    public synchronized static ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    public l_2 getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

}
