/*
 * Receives the bus events that GoddessApplyActivity triggers, on the main thread, and writes their
 * results back into the activity. Condition and apply replies are checked against the activity's
 * lock before use. Condition replies are cached on the activity and drive the verification and
 * video-call rows, and both reply types feed updateApplyButton. Media selector results are
 * compressed and uploaded, and the uploaded URL becomes the activity's photoUrl.
 */
package app.goddess.apply

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.goddess.GoddessApplicantConditionsEvent
import com.obvovik.lanling.event.goddess.GoddessApplyEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.util.upload.UploadCategory
import app.util.CommonUtils
import app.upload.UploadListener
import app.upload.UploadParam
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoddessApplyEventHandler(private val activity: GoddessApplyActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessApplicantConditionsEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }
        // Cached first so that the apply button's choice of dialog sees these conditions.
        activity.applicantConditions = event
        with(activity){
            findViewById<AppCompatTextView>(LanlingR.id.verify_status).isEnabled = !event.verified
            findViewById<AppCompatTextView>(LanlingR.id.verify_status).text = getString(if (event.verified) R.string.goddess_apply_verify_pass else R.string.goddess_apply_verify_not_pass)
            findViewById<AppCompatTextView>(LanlingR.id.video_call_title).text = getString(R.string.goddess_apply_condition_video_call_title, event.videoCallTaskNum.toString())
            findViewById<AppCompatTextView>(LanlingR.id.video_call_status).text = getString(R.string.goddess_apply_condition_video_call_status, event.videoCallNum.toString(), event.videoCallTaskNum.toString())
            // The status row stays enabled until the target is met: with 3 of 5 calls it is
            // enabled, and at 5 of 5 it is disabled.
            findViewById<AppCompatTextView>(LanlingR.id.video_call_status).isEnabled = event.videoCallNum < event.videoCallTaskNum
            activity.updateApplyButton(event.reviewStatus)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessApplyEvent) {
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }
        activity.updateApplyButton(event.reviewStatus)
    }

    /**
     * 拍摄或者选择头像的回调
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        when (event.fromType) {
            10 -> {
                // Nothing is done when the selector returned no paths.
                if (event.mediaPathList.isEmpty()) {
                    return
                }
                when (event.type) {
                    "image" -> {
                        // Compression runs through applySchedulers, and the upload starts from its
                        // success callback. A failure is only printed, leaving photoUrl and the
                        // shown photo unchanged.
                        CommonUtils.compressImage(event.imagePathList[0])
                            .compose(CommonUtils::applySchedulers)
                            .subscribe({
                                uploadAndShowPhoto(activity, it)
                            }, {
                                it.printStackTrace()
                            })
                    }
                }


            }
        }
    }

    companion object {
        /**
         * On upload success the URL replaces photoUrl, which the apply request sends as
         * candidate_selfie, and the photo view shows it at 136 by 136 with corners rounded by 8
         * dp. No failure callback is overridden here.
         */
        private fun uploadAndShowPhoto(activity: GoddessApplyActivity, path: String) {
            UploadParam(path, UploadCategory.GODDESS, "IMAGE", "", 2).upload(object : UploadListener() {
                override fun onSuccess(url: String) {
                    activity.photoUrl = url
                    AvatarBinder.bind(activity.findViewById<SimpleDraweeView>(LanlingR.id.click_photo), ImageRequestConfig.Builder().apply {
                        setUrl(url)
                        setWidth(136)
                        setHeight(136)
                        radius = CommonUtils.dpToPx(8).toFloat()
                    }.build())
                }
            })
        }
    }
}
