package com.obvovik.lib_av

import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import kotlinx.coroutines.CoroutineScope

/**
 * Entering another room while on the mic of a voice room: once the screen is resumed the user
 * confirms leaving the mic; then the voice room state moves to the new channel and the entry runs.
 */
@Suppress("FunctionName")
fun AudioRoomEntryBlock(activity: FragmentActivity, channelId: String, task: Runnable): suspend CoroutineScope.() -> Unit = {
    LanLingNormalDialog.showByText(activity.supportFragmentManager, "", "你正在麦上，确定离开并进入其他房间？", "取消", "确定",
        object : LanLingNormalDialog.DialogListenerAdapter() {
            override fun onPrimaryClick() {
                AudioStateManager.stateQueue.poll()
                AudioStateManager.stateQueue.offer(AudioStateManager.AudioState("voice_room", "audio_channel" to channelId))
                task.run()
            }
        })
}
