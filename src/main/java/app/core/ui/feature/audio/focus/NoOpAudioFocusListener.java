/*
 * A single shared audio-focus listener that ignores every focus change; callers use INSTANCE
 * because the constructor is private.
 */
package app.core.ui.feature.audio.focus;

import android.media.AudioManager;

public final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final NoOpAudioFocusListener INSTANCE
            = new NoOpAudioFocusListener();

    private NoOpAudioFocusListener() {
    }

    @Override
    public final void onAudioFocusChange(int it) {
    }
}
