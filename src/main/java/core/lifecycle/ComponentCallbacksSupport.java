package core.lifecycle;

/**
 * A component told when the system asks the app to release memory.
 */
public interface ComponentCallbacksSupport {
    void onTrimMemory(int level);
}
