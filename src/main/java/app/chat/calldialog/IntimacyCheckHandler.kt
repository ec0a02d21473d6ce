/*
 * Routes event-bus results for ChatCallOutDialogFragment. A passing CheckIntimacyEvent starts
 * either the video online-status query, answered by VideoCallParamsCallback, or the voice
 * call-status query, whose data goes to handleCallParams. A failing event with a valid dialog logs
 * an attempt and, when the activity is resumed, swaps this dialog for IntimacyNotEnoughDialog.
 * PreCallCheckEvent simply fills the owner's view through initView.
 */
package app.chat.calldialog

import androidx.lifecycle.Lifecycle
import app.chat.dialog.IntimacyNotEnoughDialog
import app.user.UserSession
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.CheckIntimacyEvent
import com.obvovik.lanling.event.videocall.PreCallCheckEvent
import com.obvovik.lanling.feature.chat.data.intimacy.IntimacyData
import com.obvovik.lanling.feature.videocall.data.VideoCallData
import com.obvovik.lanling.feature.voicecall.data.CallData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 亲密度检查，前置条件权限检查
 */
class IntimacyCheckHandler(private val owner: ChatCallOutDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckIntimacyEvent) {
        // Events from requests not tagged with ChatCallOutDialogFragment.LOCK are dropped.
        if (event.isNotFromThisRequestTag(ChatCallOutDialogFragment.LOCK)) return

        if (event.pass) {
            if (event.where == IntimacyData.WHERE.VIDEO_CALL.type) {
                // With no currentUser, nothing is queried and the dialog stays open.
                ChatCallOutDialogFragment.currentUser?.let {
                    VideoCallData.queryOnlineStatus(
                            it.uid,
                            ChatCallOutDialogFragment.fromSource,
                            VideoCallParamsCallback(owner)
                    )

                }
            } else if (event.where == IntimacyData.WHERE.VOICE_CALL.type) {
                ChatCallOutDialogFragment.currentUser?.let {
                    CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_call_get_call_param_request_start"))
                    CallData.queryCallStatus(it.uid) { data ->
                        ChatCallOutDialogFragment.handleCallParams(owner, data)
                    }
                }
            }
        } else {

            // A failing result whose dialog is not valid is ignored.
            if (event.dialog.valid) {
                // Posted before the lifecycle check, so it is sent even when no dialog is shown.
                // The target uid may be null.
                VideoCallData.postCallEvent(UserSession.getInstance().uid, ChatCallOutDialogFragment.currentUser?.uid, from = "call", eventName = "try_launch_video")
                val activity = owner.activity
                // Below RESUMED, no dialog is shown and this dialog is not dismissed.
                if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                    ChatCallOutDialogFragment.currentUser?.let {
                        owner.activity?.supportFragmentManager?.let { fragmentManager ->
                            IntimacyNotEnoughDialog.show(
                                    fragmentManager,
                                    event.dialog,
                                    it,
                                    event.where,
                                    "user" == ChatCallOutDialogFragment.fromSource
                            )
                        }
                        // Reached only with a non-null currentUser, right after the intimacy
                        // dialog is shown.
                        owner.dismiss()
                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreCallCheckEvent) {
        // The owner's view must already exist, since initView calls requireView.
        ChatCallOutDialogFragment.initView(owner, event)

    }

}
