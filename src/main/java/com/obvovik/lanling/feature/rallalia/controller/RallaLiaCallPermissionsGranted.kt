/*
 * Runs once call permissions are granted and sets up the video call through the shared controller
 * and CallManager. After re-checking permissions and the partner id, it starts a background task
 * for the partner id whose completion loads the avatar, then mutes the mic, attaches the local
 * preview and enables beauty. The caller joins the call with a fail callback and starts a looping
 * ringtone, then shows the inviting status and the hang-up button. The callee instead sends an
 * "accept" response and hides the user info group.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.util.CommonUtils
import app.av.agora.CallManager
import app.media.focus.MatchFailCallback
import app.core.ui.feature.audio.focus.StringTaskRunnable
import app.media.focus.RallaLiaCallController
import app.moment.photo.CollectionUtils
import com.obvovik.lanling.R
import io.reactivex.Completable
import io.reactivex.CompletableTransformer

/**
 * 请求权限回调成功
 */
class RallaLiaCallPermissionsGranted(private val controller: RallaLiaCallController) : () -> Unit {
    override fun invoke() {
        // The call permission check must pass and the other fuid must be non-empty; either failure
        // closes the activity before any call setup.
        if (!CollectionUtils.hasCallPermissions(CommonUtils.getAppContext())) {
            controller.finishActivity()
            return
        }
        if (TextUtils.isEmpty(controller.otherFuid)) {
            controller.finishActivity()
            return
        }
        val otherFuid = controller.otherFuid
        // Kept on controller.pendingDisposable; the avatar loads only after StringTaskRunnable
        // completes, with threads chosen by applySchedulers.
        controller.pendingDisposable = Completable.fromAction(StringTaskRunnable(otherFuid))
                .compose(CompletableTransformer { CommonUtils.applySchedulers(it) })
                .subscribe {
                    // The captured otherFuid passed the TextUtils.isEmpty check above, which also
                    // rejects null, so the !! does not throw here.
                    controller.loadUserAvatar(otherFuid!!)
                }
        // The mic starts muted on both the caller and the callee path.
        CallManager.instance.setMicMuted(true)
        val localContainer = controller.mFragmentActivity.findViewById<FrameLayout>(R.id.local_video_container)
        CallManager.instance.setLocalView(localContainer) // 设置本地预览
        CallManager.instance.mProxy.setBeautyEffect(true)
        // With no callParams the caller neither joins nor rings, but still gets the inviting
        // status and the hang-up button below.
        if (controller.isCaller) {
            controller.callParams?.let {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_math_call_start"))
                CallManager.instance.joinCall(it, MatchFailCallback(controller)) // 加入通话
                val player = controller.ringtonePlayer
                // A ringtone that is already playing is left alone, so a second grant does not
                // start another player.
                if (player == null || !player.isPlaying) {
                    try {
                        // 播放响铃音频
                        controller.ringtonePlayer = MediaPlayer.create(controller.mFragmentActivity, com.weldeto.haitangjiaoyou.R.raw.raw_chat_voice_ringtone)?.apply {
                            isLooping = true
                        }
                        controller.ringtonePlayer?.start()
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }
                }
            }
            controller.mFragmentActivity.findViewById<TextView>(R.id.voice_status)?.text = controller.mFragmentActivity.getString(com.weldeto.haitangjiaoyou.R.string.video_call_inviting)
            controller.mFragmentActivity.findViewById<TextView>(R.id.voice_call_hangup)?.visibility = View.VISIBLE
        } else {
            // Callee path: there is no join here; the partner is answered with "accept".
            CallManager.instance.sendResponse(controller.otherFuid, "accept") // 接起通话
            controller.mFragmentActivity.findViewById<Group>(R.id.user_info_group)?.visibility = View.GONE
        }
    }
}
