package e.i0.app.init;

import android.content.Context;

/**
 * Set up in the background task that {@link ComponentManager#init} starts.
 */
public interface AsyncInitializer {
    void initiateAsync(Context context);
}
