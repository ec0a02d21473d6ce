/*
 * Offers one shared audio focus listener that does nothing, for calls that need a listener but no
 * reaction to focus changes.
 */
package app.audio.focus2;

import android.media.AudioManager;

public final class AudioFocusNoOp implements AudioManager.OnAudioFocusChangeListener {
   public static final AudioFocusNoOp INSTANCE = new AudioFocusNoOp();

   private AudioFocusNoOp() {
   }

   // Focus changes are ignored
   @Override
   public final void onAudioFocusChange(int focusChange) {
   }
}
