package app.core.ui.feature.audio.focus;

import app.user.UserManager;

import n.b.e0.a_2;

/**
 * The string is fixed at construction. Each run removes it from UserManager.
 */
public final class StringTaskRunnable implements a_2 {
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
