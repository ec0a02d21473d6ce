/*
 * An RxJava Action that calls UserManager.INSTANCE.remove with the string fixed at construction
 * each time it runs.
 */
package app.core.ui.feature.media.focus;

import app.user.UserManager;

import io.reactivex.functions.Action;

public final class StringTaskRunnable implements Action {
    private final String text;

    public StringTaskRunnable(String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        String str = this.text;

        UserManager.INSTANCE.remove(str);
    }
}
