/*
 * Asks before entering a live room. On confirm, it replaces the one-slot state with a video_live
 * state and posts ExitLantaRenScreen2AudioSingleEvent carrying action, so the event's handler
 * decides when action runs.
 */
package com.obvovik.lib_av

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.obvovik.lib_av.AudioStateManager.AudioState
import com.obvovik.lib_av.AudioStateManager.stateQueue
import `in`.srain.cube.request.JsonData

class FromSomewhere2LiveDialog(
        val topActivity: FragmentActivity,
        private val action: Runnable?
) {

    fun show() {
        with(AlertDialog.Builder(topActivity)) {
            setMessage("临时退出聊天室")
            setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                stateQueue.poll()
                stateQueue.offer(AudioState("video_live", JsonData.create("")))
                ExitLantaRenScreen2AudioSingleEvent(action).post()
            }.setCancelable(false)
            setNegativeButton("取消") { dialog: DialogInterface?, which: Int ->
            }
            show()
        }
    }
}
