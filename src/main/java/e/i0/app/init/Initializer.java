package e.i0.app.init;

import android.content.Context;

/**
 * A component set up in every stage of {@link ComponentManager}: sync, async and, once the manager
 * is ready, post. Each stage does nothing unless the component overrides it.
 */
public interface Initializer extends SyncInitializer, AsyncInitializer {
    @Override
    default void initiateSync(Context context) {
    }

    @Override
    default void initiateAsync(Context context) {
    }

    default void initiatePost(Context context) {
    }

    /** Set up on its own, outside the manager's stages. */
    default void initialize(Context context) {
    }
}
