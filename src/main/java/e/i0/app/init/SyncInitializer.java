package e.i0.app.init;

import android.content.Context;

/**
 * Set up on the calling thread when {@link ComponentManager#init} runs.
 */
public interface SyncInitializer {
    void initiateSync(Context context);
}
