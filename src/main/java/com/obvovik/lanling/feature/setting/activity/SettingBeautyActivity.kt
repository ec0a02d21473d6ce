/*
 * Shows the user's own video in a preview container and lets them open a beauty control panel over
 * it. Setup registers the activity as the CallManager's call listener and wires the exit, beauty
 * and panel-header clicks. It then asks for audio, camera and storage permissions, and only a
 * grant calls startLocalPreview. CallManager.startCall and stopCall follow onStart and onStop, and
 * onDestroy resets the call.
 */
package com.obvovik.lanling.feature.setting.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import app.base.dialog.ToolbarActivity
import call.listener.CallListener
import app.av.agora.CallManager
import app.av.agora.AgoraHub as DreamFactory
import call.signal.CallMessage
import e.i0.app.init.ToastHelper
import app.track.ClickTracker
import app.util.CommonUtils
import com.faceunity.nama.ui.FaceUnityView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

class SettingBeautyActivity : ToolbarActivity(), CallListener {

    companion object {

        /**
         * Called only from the permission-granted callback, after setContentView, because it looks
         * up local_video_container in the activity's view tree. The microphone is muted before the
         * local view is attached.
         */
        fun startLocalPreview(activity: SettingBeautyActivity) {
            CallManager.getInstance().setMicMuted(true)
            val faceUnionPreviewLayout =
                activity.findViewById<FrameLayout>(R.id.local_video_container)

            CallManager.getInstance().setLocalView(faceUnionPreviewLayout)
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_beauty_activity)

        // The FaceUnityView gets the app call listener as its module manager only when
        // DreamFactory returns one. With null, setModuleManager is never called.
        DreamFactory.getInstance()
            .getAppCallListener()?.let { appCallListener ->
                findViewById<FaceUnityView>(R.id.face_unity_view).setModuleManager(
                    appCallListener
                )
            }
        // Registers this activity as the call listener; every callback below has an empty body, so
        // call events arrive and are ignored.
        CallManager.getInstance().setCallListener(this)

        findViewById<AppCompatTextView>(R.id.exit_button).setOnClickListener {
            ClickTracker.track(it)
            finish()
        }

        // Shows the face_unity_layout group and opens the beauty controls; the header click below
        // hides the same group again.
        CommonUtils.setOnClickListener(findViewById<AppCompatTextView>(R.id.beauty_button)) {
            val faceUnityLayout: Group = findViewById<Group>(R.id.face_unity_layout)
            CommonUtils.showView(faceUnityLayout)
            findViewById<FaceUnityView>(R.id.face_unity_view).showBeautyControl()
        }

        findViewById<View>(R.id.face_unity_header).setOnClickListener {
            ClickTracker.track(it)
            val faceUnityLayout: Group = findViewById<Group>(R.id.face_unity_layout)
            CommonUtils.hideView(faceUnityLayout)
        }

        // Camera and microphone are needed before the local preview can start
        lifecycleScope.launchWhenCreated {
            // The task starts from Permission.defaultCameraRecord and then gets audio, camera and
            // storage added. Its three outcomes are registered before request() starts it.
            val task = Task(this@SettingBeautyActivity, Permission.defaultCameraRecord)
            task.addPermissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            task.onGranted {
                startLocalPreview(this@SettingBeautyActivity)
            }
            // Denial and the do-not-ask-again case show the same toast and close the screen, so
            // the activity never stays open without a preview.
            task.onDenied {
                ToastHelper.getInstance().showToast("请检查权限是否开启", true)
                finish()
            }
            task.onHoldDoNotAskAgain {
                ToastHelper.getInstance().showToast("请检查权限是否开启", true)
                finish()
            }
            task.request()
        }

    }

    /**
     * Resets the call with false after the superclass teardown. SettingActivity is opened only
     * when the launching intent carried key_show_setting_activity = true; with the extra absent,
     * the default false skips it.
     */
    override fun onDestroy() {
        super.onDestroy()
        CallManager.getInstance().resetCall(false)

        if (this.intent.getBooleanExtra("key_show_setting_activity", false)) {
            Router.getInstance().openActivityClass(this, SettingActivity::class.java)
        }
    }

    /**
     * Pairs with stopCall in onStop, so the call is started and stopped each time the screen
     * becomes visible or hidden.
     */
    override fun onStart() {
        super.onStart()
        CallManager.getInstance().startCall()
    }

    override fun onStop() {
        super.onStop()
        CallManager.getInstance().stopCall()
    }

    override fun onCallDuration(duration: Long) {

    }

    override fun onCallParams(callParams: CallParams?) {

    }

    override fun onCallResponse(params: CallParams?, responseType: String?, status: Int) {

    }

    override fun onCallMessage(message: CallMessage) {

    }

    override fun onCallEnded() {

    }

    override fun onUserLeft(fuid: String) {

    }

    override fun onCallInvite(fromUserId: String, params: CallParams, runnable: Runnable?) {

    }

    override fun onUserError(fuid: String, errorType: String) {

    }

    override fun onUserReply(fuid: String, responseType: String, status: Int) {

    }

    override fun onUserHangup(fuid: String) {
    }

    override fun onUserStatus(fuid: String, status: Int?) {

    }

    override fun onUserJoined(fuid: String) {

    }

    override fun onHangupWithType(fuid: String, hangupType: String) {
    }

    override fun onRemoteMuteChanged(fuid: String, muted: Boolean) {

    }

    override fun onUserMuteChanged(fuid: String, muted: Boolean) {

    }

    override fun onLocalMuteChanged(muted: Boolean) {

    }

    override fun onSpeakerChanged(isSpeakerOn: Boolean) {

    }

    override fun onPeerMuteChanged(muted: Boolean, uid: String) {

    }

    override fun logout() {

    }

    override fun onNetworkQuality(quality: Int) {

    }

    override fun onTokenExpired() {
    }
}
