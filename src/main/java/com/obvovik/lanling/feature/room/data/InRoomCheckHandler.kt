/*
 * Decides how to enter a room after the server's in-room check. If the resulting
 * GetInRoomCheckEvent permits entry, the top of AudioStateManager.stateQueue picks one of these
 * paths: open RoomActivity at once, replace the queued audio state first, defer entry to an
 * AudioRoomEntryBlock, hand the entry task to the family screen, or refuse with a toast. A denied
 * check opens the room list. Request failures post a failed ErrorMessageEvent.
 */
package com.obvovik.lanling.feature.room.data

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.GetInRoomCheckEvent
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioRoomEntryBlock
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.ExitFamilyScreenActivityEvent
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class InRoomCheckHandler(
    private val requestTag: Any,
    private val from: String?,
    private val showRedPacket: Boolean,
    private val code: String?,
    private val familyId: String?
) : RequestDefaultHandler<GetInRoomCheckEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): GetInRoomCheckEvent =
        GetInRoomCheckEvent(requestTag, originData.optJson("data"))

    override fun onRequestFail(failData: FailData?) {
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: GetInRoomCheckEvent) {
        super.onRequestFinish(event)
        // With no current activity the handler returns at once and skips even the room list
        // fallback.
        val activity = ActivityHolder.getInstance().activity ?: return
        if (event.permitted) {
            val channelId = event.channelId
            // Wrapping navigation in a Runnable lets each branch below run it now, defer it or
            // drop it.
            val task = Runnable {
                navigateToRoom(activity, event, from, showRedPacket, code, familyId)
            }
            AudioStateManager.logState("fromSomewhere2AVRoom-start")
            // peek reads the top state without removing it.
            val currentTopState = AudioStateManager.stateQueue.peek()
            // An empty queue leaves nothing to reconcile, so the room opens directly and the end
            // log is written before returning.
            if(currentTopState == null) {
                task.run()
                AudioStateManager.logState("fromSomewhere2AVRoom-end")
                return
            }
            // A source that matches no branch leaves the task unrun, and the user stays where they
            // are.
            when (currentTopState.source) {
                // 如果当前语音界面是视频直播间
                "video_live" -> {
                    AudioStateManager.stateQueue.poll()
                    AudioStateManager.stateQueue.offer(AudioStateManager.AudioState("voice_room",
                        *arrayOf("audio_channel" to channelId)))
                    task.run()
                }
                // 语音房和视频之间互转， 先判断channelId
                "voice_room" -> {
                    val onMic = currentTopState.payload.optBoolean("on_mic")
                    when {
                        // Same channel: the queued state is kept and the room opens as it is.
                        channelId == currentTopState.payload.optString(
                            "audio_channel"
                        ) -> {
                            task.run()
                        }
                        // 正在麦上通话中
                        onMic -> {
                            ActivityHolder.getInstance().activity?.let {
                                // Entry is deferred to an AudioRoomEntryBlock launched once the
                                // activity is resumed. The task runs only if that block runs it.
                                it.lifecycleScope.launchWhenResumed(AudioRoomEntryBlock(it, channelId, task))
                            }
                        }
                        else -> {
                            // Off mic on another channel: poll removes the old state, and a
                            // voice_room state for the new channel is offered before navigating.
                            AudioStateManager.stateQueue.poll()
                            AudioStateManager.stateQueue.offer(AudioStateManager.AudioState("voice_room",
                                *arrayOf("audio_channel" to channelId)))
                            task.run()
                        }
                    }
                }
                // 语音通话等待中
                "audio_single_waiting" -> {
                    ToastHelper.getInstance().showToast("当前正在语音（视频）通话中，请挂断后在进入聊天室", true)
                }
                // 语音家族房间
                "voice_family" -> {
                    // Entry is left to whichever listener of ExitFamilyScreenActivityEvent runs
                    // the task.
                    ExitFamilyScreenActivityEvent(task).post()
                }
                // 语音通话接通中
                "audio_single_ongoing" -> {
                    ToastHelper.getInstance().showToast("当前正在语音（视频）通话中，请挂断后在进入聊天室", true)
                }
            }
            AudioStateManager.logState("fromSomewhere2AVRoom-end")
        } else {
            // 没权限，回到大厅
            Router.getInstance().openRoomList(activity, from)
        }
    }

    companion object {
        /**
         * Puts the check result's roomId, channelId and agoraToken, plus the caller's extras, into
         * an Intent for RoomActivity and starts it from the given activity.
         */
        fun navigateToRoom(
            activity: Activity,
            data: GetInRoomCheckEvent,
            from: String?,
            showRedPacket: Boolean,
            code: String?,
            familyId: String?
        ) {
            val roomId = data.roomId
            val channelId = data.channelId
            val agoraToken = data.agoraToken
            val intent = Intent(activity, RoomActivity::class.java)
            intent.putExtra("key_room_id", roomId)
            intent.putExtra("key_room_channelId", channelId)
            intent.putExtra("key_room_token", agoraToken)
            intent.putExtra("from", from)
            intent.putExtra("key_room_red_paper", showRedPacket)
            intent.putExtra("code",code)
            intent.putExtra("key_family_id",familyId)
            activity.startActivity(intent)
        }
    }
}
