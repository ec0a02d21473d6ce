/*
 * Shows a full-screen dialog that offers to open the audio feature. It loads and plays the
 * task2_audio SVGA animation and reveals the info view when the animation finishes. Tapping ppt
 * swaps the image, logs an analytics event and enqueues two requests. The first turns on audio
 * with bizCode 20002 and an empty value, and the second re-fetches task info with the response
 * typed as TaskInfoEvent. The dialog then dismisses at once without waiting for either request.
 * The load subscription is kept in disposable and released in bindEntity or onDestroy.
 */
package com.obvovik.lanling.feature.alvorix.task2.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.DialogTask2OpenAudioBinding
import app.ext.viewBinding
import app.init2.GiftAnimManager
import app.room.effect.buildEvent
import app.room.effect.logEvent
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.alvorix.TaskInfoEvent
import io.reactivex.disposables.Disposable
import app.util.CommonUtils.applySchedulers
import app.util.CommonUtils.onClick

class OpenAudioFunDialog : PriorityDialogFragment() {

    private val viewBindingLazy =
        viewBinding { DialogTask2OpenAudioBinding.inflate(layoutInflater, null, false) }

    private val viewBinding: DialogTask2OpenAudioBinding by viewBindingLazy

    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops a load that is still running from binding into a destroyed view; if
        // bindEntity already ran, this call repeats a disposal that has already happened.
        disposable?.dispose()
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

        // info stays hidden until the anim view invokes onFinished() on this callback.
        viewBinding.anim.setCallback(object : SVGACallback {
            override fun onFinished() {
                viewBinding.info.isVisible = true
            }

            override fun onRepeat() {

            }

            override fun onStep(i: Int, v: Double) {
            }

            override fun onPause() {
            }
        })
        disposable = GiftAnimManager.loadSvgaByKey("task2_audio.svga")
            .compose { applySchedulers(it) }
            .subscribe({ bindEntity(it) }, { printError(it) })

        // Unlike the retention dialog, a tap outside closes this one, and in that case no request
        // is sent.
        dialog?.setCanceledOnTouchOutside(true)
        viewBinding.ppt.onClick {
            viewBinding.ppt.setImageResource(R.drawable.bg_task2_open_audio2)
            logEvent(buildEvent("Female_system_qualified_video_SetPrice"))

            // The open-audio request is built with NoReceiverJsonEvent as its response type, and
            // this dialog reads nothing from its result.
            val jsonEventRequest = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            val request = jsonEventRequest.requestData

            request.setRequestUrl(ApiUrls.OPEN_AUDIO_URL)
            request.addQueryData("bizCode", "20002")
            request.addQueryData("value", "")
            jsonEventRequest.enqueue()

            // Both requests are enqueued one after the other, and this code does not order when
            // they complete. The task info fetch may therefore finish before the open-audio change
            // is applied.
            val taskInfoRequest = JsonEventRequest(Any(), TaskInfoEvent::class.java)
            taskInfoRequest.requestData.setRequestUrl(ApiUrls.TASK_INFO_URL)
            taskInfoRequest.enqueue()
            dismiss()

        }
    }

    private fun bindEntity(entity: SVGAVideoEntity) {
        // Once the entity has arrived, the subscription is no longer needed, so it is released
        // here rather than waiting for onDestroy.
        disposable?.dispose()
        // The anim view is made visible only once there is a drawable to play, so a failed load
        // leaves nothing to show and info is never revealed.
        viewBinding.anim.isGone = false
        val drawable =
            com.opensource.svgaplayer.SVGADrawable(entity)
        viewBinding.anim.setImageDrawable(drawable)
        viewBinding.anim.startAnimation()
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()
    }

}
