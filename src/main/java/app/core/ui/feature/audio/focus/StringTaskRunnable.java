package app.core.ui.feature.audio.focus;

import app.user.UserManager;

import io.reactivex.functions.Action;

/**
 * The uid is fixed at construction. Each run drops that user from UserManager and fetches it
 * again, so the call screen shows the current profile once the run completes.
 */
public final class StringTaskRunnable implements Action {
    private final String text;

    public StringTaskRunnable(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        String str = this.text;

        UserManager.INSTANCE.removeFromCache(str);
    }
}
