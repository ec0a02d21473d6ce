package com.obvovik.lanling.feature.voicecall.activity

import android.os.Bundle
import android.widget.Chronometer
import app.av.agora.CallManager
import app.base.dialog.ToolbarActivity
import app.task.owner.VoiceCallStatusCallback
import app.task.owner.VoiceCallViewController
import callback.ResultCallback
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.voicecall.CallFloatWindowManager
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder

/**
 * The voice call screen; the controller does the call. While a connected call goes on in the
 * background, the floating window stands in for this screen.
 */
class VoiceCallActivity : ToolbarActivity() {

    var viewController: VoiceCallViewController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.voice_call_activity)
        viewController = VoiceCallViewController(this)
        // The caller sends the invitation and joins the channel, as the video call screen does.
        val params = intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        if (params != null && intent.getBooleanExtra("key_chat_call_is_caller", false) && !isFinishing) {
            @Suppress("UNCHECKED_CAST")
            CallManager.instance.joinCall(params, VoiceCallStatusCallback(viewController!!) as ResultCallback<Boolean>)
        }
    }

    override fun onStart() {
        super.onStart()
        viewController?.let { CallManager.instance.startCall() }
    }

    override fun onResume() {
        super.onResume()
        viewController?.apply {
            lastActivity = ActivityHolder.getInstance().activity
            VoiceCallNotificationUtils.getInstance().stopCallService()
        }
    }

    override fun onStop() {
        super.onStop()
        viewController?.let {
            if (AudioStateManager.isAudioSingleOngoing()) {
                val timer = findViewById<Chronometer>(LanlingR.id.voice_time)
                CallFloatWindowManager.getInstance().showFloatWindow(this, timer?.base ?: -1L, true)
            }
            if (!isFinishing) CallManager.instance.stopCall()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewController?.apply {
            stopRingtone()
            CallFloatWindowManager.getInstance().dismissFloatWindow(this@VoiceCallActivity)
            CallManager.instance.resetCall()
        }
    }

    /**
     * Back leaves the call running and returns to the screen below, as the shrink button does.
     */
    override fun onBackPressed() {
        viewController?.openCallScreen()
    }
}
