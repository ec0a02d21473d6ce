/*
 * Asks before entering the voice room for channelId. On confirm, it replaces the one-slot state
 * with a voice_room state whose audio_channel is channelId, so a non-blank id makes isAudioBusy
 * true, and then runs action. Cancelling changes nothing.
 */
package com.obvovik.lib_av

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.obvovik.lib_av.AudioStateManager.AudioState
import com.obvovik.lib_av.AudioStateManager.stateQueue

class FromSomewhere2AVRoomDialog(
    val topActivity: FragmentActivity,
    val channelId: String,
    private val action: Runnable?
) {

    fun show() {
        with(AlertDialog.Builder(topActivity)) {
            setMessage("将会自动下麦哦")
            setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                stateQueue.poll()
                stateQueue.offer(AudioState("voice_room", Pair("audio_channel", channelId)))
                action?.run()
            }
            setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
            }
            show()
        }
    }
}
