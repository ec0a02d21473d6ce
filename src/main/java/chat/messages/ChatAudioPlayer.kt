package chat.messages

import android.media.MediaPlayer
import android.widget.TextView
import app.input.state.ChatMessage
import com.obvovik.lanling.event.chat.ChatReceiveAudioPlayComplementEvent

/**
 * Plays one voice message at a time; the text view of the one playing is selected. Tapping the
 * message that is playing stops it. A received message that plays to its end posts
 * ChatReceiveAudioPlayComplementEvent.
 */
object ChatAudioPlayer {

    @JvmField
    val player = this

    private var mediaPlayer: MediaPlayer? = null
    private var playing: ChatMessage? = null
    private var playingView: TextView? = null

    fun play(message: ChatMessage, path: String, textView: TextView, isReceive: Boolean) {
        val same = playing == message
        stop()
        if (same) return
        playing = message
        playingView = textView
        textView.isSelected = true
        try {
            mediaPlayer = MediaPlayer().apply {
                mediaPlayer = this
                setDataSource(path)
                setOnPreparedListener { it.start() }
                setOnCompletionListener {
                    stop()
                    if (isReceive) ChatReceiveAudioPlayComplementEvent(message).post()
                }
                setOnErrorListener { _, _, _ ->
                    stop()
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stop()
        }
    }

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        playing = null
        playingView?.isSelected = false
        playingView = null
    }
}
