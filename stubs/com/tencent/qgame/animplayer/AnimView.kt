// Replacement of VAP's AnimView, written from the callers: checks the file and reports start and completion, or failure, to the listener; it decodes no video.
package com.tencent.qgame.animplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import java.io.File

open class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val uiHandler = Handler(Looper.getMainLooper())
    private var animListener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    private var playLoop = 1
    private var playing = false

    fun setAnimListener(animListener: IAnimListener?) {
        this.animListener = animListener
    }

    fun setFetchResource(fetchResource: IFetchResource?) {
        this.fetchResource = fetchResource
    }

    fun setLoop(playLoop: Int) {
        this.playLoop = playLoop
    }

    fun startPlay(file: File) {
        val listener = animListener
        if (!file.isFile || !file.canRead() || file.length() == 0L) {
            listener?.onFailed(10007, "file can not read: $file")
            return
        }
        val config = AnimConfig()
        if (listener != null && !listener.onVideoConfigReady(config)) return
        playing = true
        listener?.onVideoStart()
        // A single render of frame 0 follows on the main thread, whatever the loop count; VAP
        // renders every frame, from its own decoding thread.
        uiHandler.post {
            if (!playing) return@post
            listener?.onVideoRender(0, config)
            playing = false
            listener?.onVideoComplete()
            listener?.onVideoDestroy()
        }
    }

    fun stopPlay() {
        if (!playing) return
        playing = false
        animListener?.onVideoDestroy()
    }
}
