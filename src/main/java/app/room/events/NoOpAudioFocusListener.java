/*
 * Shared audio focus listener that ignores every focus change, for APIs that require a listener
 * when nothing needs to react.
 */
package app.room.events;

import android.media.AudioManager;

/**
 * A fully no-op implementation of {@link AudioManager.OnAudioFocusChangeListener}.
 */
public final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final NoOpAudioFocusListener INSTANCE = new NoOpAudioFocusListener();

    private NoOpAudioFocusListener() {
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // no-op
    }
}
