/*
 * Records a voice clip and uploads it. The screen shows a template text fetched from the server
 * and hosts an AudioRecordFragment owned by this screen's requestTag. A finished recording arrives
 * as AudioResultEvent. It is checked against SHORTEST_DURATION_IN_S, then the file is uploaded
 * behind a progress dialog. The returned URL and the duration go to ApiUrls.UPLOAD_VOICE, whose
 * UserUploadVoiceEvent reply closes the dialog and, on success, the screen. Each handler drops
 * events tagged for other screens. When a non-blank "code" extra is present, Back asks before
 * leaving.
 */
package com.obvovik.lanling.feature.profile.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.Keep
import app.util.CommonUtils
import e.i0.app.init.ToastHelper
import app.upload.UploadListener
import app.upload.UploadParam
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.chat.remind.AudioRecordFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.audio.AudioResultEvent
import com.obvovik.lanling.event.user.UserUploadVoiceEvent
import com.obvovik.lanling.event.user.UserVoiceTemplateTextEvent
import com.obvovik.lanling.feature.alvorix.task2.dialog.LanLingGoddessTaskDontLeaveDialog
import com.obvovik.lanling.util.upload.UploadCategory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class UserVoiceRecordActivity : ToolbarActivity() {

    /**
     * Set by showProgressDialog; dismissed when the upload fails or the voice request replies.
     */
    var mProgressDialog: ProgressDialog? = null
    /**
     * Given to the recording fragment as owner and to every request, so the handlers accept only
     * this screen's events.
     */
    val requestTag: Any = Any()

    /**
     * Assigned in initAudioRecord; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAudioRecordViewFragment: AudioRecordFragment

    /**
     * The handler is bound before initData requests the template and before the fragment is added,
     * so their events have a receiver.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_voice_record)
        initToolbar()
        initView()
        initBind()
        initEvent()
        initData()
        initAudioRecord()
    }

    /**
     * With a non-blank "code" extra, Back opens a dialog: onStay keeps the screen and onLeave
     * finishes it. Without the extra, Back behaves as usual.
     */
    override fun onBackPressed() {
        if (CommonUtils.isNotBlank(intent.getStringExtra("code"))) {
            LanLingGoddessTaskDontLeaveDialog.show(supportFragmentManager, object : LanLingGoddessTaskDontLeaveDialog.Callback {
                override fun onStay() {
                }

                override fun onLeave() {
                    finish()
                }
            })
        } else {
            super.onBackPressed()
        }
    }

    private fun initView() {
        title = getString(R.string.voice_record_title)
    }

    private fun initBind() {
        // Each tap requests a new template text, which replaces card_desc when its event arrives.
        CommonUtils.setOnClickListener(findViewById<TextView>(id.change_desc)) {
            getVoiceTemplateText()
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserVoiceTemplateTextEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                findViewById<TextView>(id.card_desc).text = event.text
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: AudioResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                checkAudio(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserUploadVoiceEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                // The dialog is dismissed before the failure check, so it closes either way; on
                // failure the screen stays open.
                dismissProgressDialog()
                if (event.isFailed) {
                    return
                }

                finish()
            }
        })
    }

    private fun checkAudio(event: AudioResultEvent) {
        // Example: a 4-second clip is rejected with a toast and nothing is uploaded; a 5-second
        // clip passes.
        if (event.durationInSecond < SHORTEST_DURATION_IN_S) {
            ToastHelper.getInstance().showToastRes(R.string.user_voice_record_too_short_toast)
            return
        }

        uploadAudio(event)
    }

    private fun uploadAudio(event: AudioResultEvent) {
        showProgressDialog()
        UploadParam(event.filePath, UploadCategory.USER_VOICE, "AUDIO", "").upload(object : UploadListener() {
            // Runs with the uploaded file's URL; the voice request that follows is what produces
            // UserUploadVoiceEvent.
            override fun onSuccess(url: String) {
                val tag = requestTag
                val duration = event.durationInSecond
                val request = JsonEventRequest(tag, UserUploadVoiceEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.UPLOAD_VOICE)
                // Failed replies are posted too, so the handler still dismisses the progress
                // dialog.
                request.setPostEventWhenFail(true)
                requestData.addQueryData("voiceUrl", url)
                requestData.addQueryData("voiceDuration", duration)
                request.enqueue()
            }

            // Only the dialog is closed and no message is shown; runOnUiThread keeps the dismissal
            // on the UI thread whichever thread calls back.
            override fun onFailure(exception: Exception) {
                runOnUiThread { dismissProgressDialog() }
            }
        })
    }

    private fun showProgressDialog() {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog?.setMessage(CommonUtils.getStringRes(R.string.common_loading_please_wait))
        mProgressDialog?.show()
    }

    private fun dismissProgressDialog() {
        mProgressDialog?.dismiss()
    }

    private fun initData() {
        getVoiceTemplateText()
    }

    private fun getVoiceTemplateText() {
        val request = JsonEventRequest(requestTag, UserVoiceTemplateTextEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.VOICE_TEMPLATE_TEXT)
        request.enqueue()
    }

    private fun initAudioRecord() {
        // When the activity is already destroyed, no fragment is added and the lateinit field
        // stays unset.
        if (isDestroyed) {
            return
        }
        mAudioRecordViewFragment = AudioRecordFragment.newInstance()
        // The AudioResultEvent handler accepts only events matching requestTag, and the fragment
        // carries this tag as its owner.
        mAudioRecordViewFragment.owner = requestTag
        val tran = supportFragmentManager.beginTransaction()
        tran.add(R.id.voice_record_layout, mAudioRecordViewFragment)
        tran.commit()
    }

    companion object {
        /**
         * Minimum accepted recording length in seconds, compared with
         * AudioResultEvent.durationInSecond.
         */
        const val SHORTEST_DURATION_IN_S = 5
    }
}
