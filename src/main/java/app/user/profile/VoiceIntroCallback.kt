/*
 * Voice-intro player listener for the profile. Start restarts the play layout. Stop and completion
 * both reset the voice button to its success icon and dispose the activity's voice timer.
 * Completion also writes the clip length, in whole seconds, into the button text.
 */
package app.user.profile

import android.media.MediaPlayer
import androidx.appcompat.widget.AppCompatTextView
import app.room.effect.VoicePlayer.VoicePlayerListener
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity

class VoiceIntroCallback(val activity : UserActivity) : VoicePlayerListener {

    override fun onStopped(bubbleId: String?, voiceUrl: String?) {
        val voiceView = activity.findViewById<AppCompatTextView>(R.id.voice)
        voiceView.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_voice_success, 0, 0, 0)
        // Playback stopped, so the running voice timer is stopped.
        activity.voiceTimerDisposable?.dispose()
    }

    override fun onCompletion(player: MediaPlayer?) {
        // A null player skips the text update, but the icon and timer are still reset below.
        player?.let { mp ->
            val seconds = mp.duration / 1000
            val voiceView = activity.findViewById<AppCompatTextView>(R.id.voice)
            voiceView.text = activity.getString(AppR.string.user_profile_voice_success, seconds.toString())
        }

        val voiceView = activity.findViewById<AppCompatTextView>(R.id.voice)
        voiceView.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_voice_success, 0, 0, 0)
        activity.voiceTimerDisposable?.dispose()
    }

    override fun onPause(mediaplayer: MediaPlayer?) {}

    override fun onStart(mediaplayer: MediaPlayer?) {
        UserActivity.restartPlayLayout(activity)
    }

}
