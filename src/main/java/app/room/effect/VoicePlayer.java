/*
 * Wraps one shared MediaPlayer and the listener of the voice being played. play stops and resets
 * the player, sets the new source and prepares asynchronously. The prepared callback starts
 * playback and sets playing, while completion and error clear it. stop clears the current voice
 * and listener and tells the replaced listener through onStopped.
 */
package app.room.effect;

import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * The one voice player the screens share: it plays one URL (or file) at a time and tells the
 * listener that started it.
 */
public class VoicePlayer {

    public static class Holder {
        /**
         * Holder exposes the same object as instance, not a second player.
         */
        public static final VoicePlayer INSTANCE = VoicePlayer.instance;
    }

    public interface VoicePlayerListener {
        default void onStart(MediaPlayer player) {
        }

        default void onPause(MediaPlayer player) {
        }

        void onCompletion(MediaPlayer player);

        default void onStopped(String bubbleId, String voiceUrl) {
        }
    }

    public MediaPlayer mediaPlayer = new MediaPlayer();
    public boolean playing;
    private String currentVoice;
    private VoicePlayerListener listener;

    public static final VoicePlayer instance = new VoicePlayer();

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isLoaded(String voiceUrl) {
        return isCurrentVoice(voiceUrl);
    }

    public void release() {
        stop();
    }

    public boolean isPlayingVoice(String voiceUrl) {
        return playing && isCurrentVoice(voiceUrl);
    }

    public boolean play(String voiceUrl, VoicePlayerListener playerListener) {
        stop();
        if (TextUtils.isEmpty(voiceUrl)) {
            return false;
        }
        try {
            mediaPlayer.setDataSource(voiceUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset brings the player back to idle after a failed setDataSource, so the next play
            // can set a source again.
            mediaPlayer.reset();
            return false;
        }
        currentVoice = voiceUrl;
        listener = playerListener;
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            playing = true;
            if (listener != null) {
                listener.onStart(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not then call the completion
        // listener; the listener hears onPause instead.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            if (listener != null) {
                listener.onPause(mp);
            }
            return true;
        });
        mediaPlayer.prepareAsync();
        return true;
    }

    public boolean isCurrentVoice(String voiceUrl) {
        return currentVoice != null && TextUtils.equals(currentVoice, voiceUrl);
    }

    public void resume() {
        if (currentVoice != null && !playing) {
            mediaPlayer.start();
            playing = true;
        }
    }

    public void stop() {
        // Voice and listener are read before they are cleared, so onStopped reports the voice that
        // was playing. Calling stop() in a state that does not allow it throws
        // IllegalStateException, which is only printed.
        String voice = currentVoice;
        VoicePlayerListener stopped = listener;
        if (voice != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // reset() runs even when nothing was loaded, returning the player to idle so that play's
        // setDataSource is legal.
        mediaPlayer.reset();
        playing = false;
        currentVoice = null;
        listener = null;
        if (voice != null && stopped != null) {
            stopped.onStopped(null, voice);
        }
    }

    public void reset() {
        stop();
    }
}
