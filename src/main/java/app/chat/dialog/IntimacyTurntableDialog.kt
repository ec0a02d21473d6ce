/*
 * Shows a full-screen turntable offer that the user cannot cancel. It picks one of four variants
 * from the user's manCardiacGiftAllowance experiment group, sets that variant's background and
 * logs a view event. In onViewCreated it requests the countdown from DR_MAN_RETAIN_GIFT_COUNT_DOWN
 * under its own requestTag and binds CountdownEventHandler to receive the reply. It also plays the
 * variant's animation when GiftAnimManager has a file for the variant key. Clicks on close and
 * send go to TurntableCloseListener and TurntableSendListener, and animation callbacks go to
 * FragmentRefreshListener. Each countdown tick passes through updateCountDown into
 * onCountDownTick, which lowers a shared LongRef and disposes the disposable when the time runs
 * out.
 */
package app.chat.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.init2.GiftAnimManager
import app.user.experiment.UserExperiments
import app.util.CommonUtils
import com.obvovik.lanling.common.time.TimeFormatter as TimeFormatUtils
import com.weldeto.haitangjiaoyou.R
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.chat.relationship.DRManRetainGiftCountDownEvent
import kotlin.jvm.internal.Ref

/**
 * 专属大转盘
 */
class IntimacyTurntableDialog : PriorityDialogFragment() {

    /**
     * Stays empty when the experiment group matches none of the four cases; it is also the key
     * passed to GiftAnimManager.
     */
    private var turntableType = ""

    /**
     * Disposed by onCountDownTick once the remaining time reaches zero.
     */
    var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * A new object for each dialog instance, so its countdown request and reply can be told apart
     * from any other dialog's.
     */
    val requestTag: Any = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.dialog_intimacy_turntable, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back key and outside taps do not close the dialog; only its own controls can.
        dialog?.setCancelable(false)

        val manCardiacGiftAllowance = UserExperiments.manCardiacGiftAllowance
        if (CommonUtils.isBlankChars(manCardiacGiftAllowance)) {
            dismissDialog()
        }
        // Each branch sets the animation key, the matching background drawable and the view event
        // to log.
        when (manCardiacGiftAllowance) {
            "experiment_group_a" -> {
                turntableType = "INTIMACY_FREE_TURNTABLE"
                requireView().findViewById<ImageView>(LanlingR.id.ivBg).setImageResource(R.drawable.ic_free_intimacy_turntable)
                trackClick("chat_quit_detain_free_gift_modal_view")
            }
            "experiment_group_b" -> {
                turntableType = "INTIMACY_RETURN_ALL_TURNTABLE_0602"
                requireView().findViewById<ImageView>(LanlingR.id.ivBg).setImageResource(R.drawable.ic_return_all_intimacy_turntable)
                trackClick("chat_quit_detain_gift_return_all_modal_view")
            }
            "experiment_group_c" -> {
                turntableType = "INTIMACY_DISCOUNT_TURNTABLE"
                requireView().findViewById<ImageView>(LanlingR.id.ivBg).setImageResource(R.drawable.ic_discount_intimacy_turntable)
                trackClick("chat_quit_detain_gift_return_part_modal_view")
            }
            "control_group" -> {
                turntableType = "INTIMACY_RETURN_288_ALL_TURNTABLE"
                requireView().findViewById<ImageView>(LanlingR.id.ivBg).setImageResource(R.drawable.ic_return_288_all_intimacy_turntable)
                // Logs the same view event id as experiment_group_a.
                trackClick("chat_quit_detain_free_gift_modal_view")
            }
        }

        val animationView = requireView().findViewById<AnimView>(LanlingR.id.vapAnimationView)
        animationView.setAnimListener(FragmentRefreshListener(this@IntimacyTurntableDialog))

        CommonUtils.setOnClickListener(requireView().findViewById<View>(LanlingR.id.tvClose), TurntableCloseListener(this@IntimacyTurntableDialog))
        CommonUtils.setOnClickListener(requireView().findViewById<View>(LanlingR.id.ivNowSend), TurntableSendListener(this@IntimacyTurntableDialog))
        AppEventBus.bindContainerAndHandler(this, CountdownEventHandler(this@IntimacyTurntableDialog))
        // The request carries requestTag, so the bound CountdownEventHandler can match the reply
        // to this dialog.
        val request = JsonEventRequest(requestTag, DRManRetainGiftCountDownEvent::class.java)
        val requestData = request.requestData
        requestData.requestUrl = ApiUrls.DR_MAN_RETAIN_GIFT_COUNT_DOWN
        request.enqueue()
        // If no file is returned for the key, no animation plays.
        GiftAnimManager.instance.getFileForKey(turntableType, null, animationView)?.let {
            requireView().findViewById<AnimView>(LanlingR.id.vapAnimationView).startPlay(it)
        }
    }

    /**
     * Hides the animation view and stops playback so it does not keep running after the dialog
     * closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        CommonUtils.hideView(requireView().findViewById(LanlingR.id.vapAnimationView))
        requireView().findViewById<AnimView>(LanlingR.id.vapAnimationView).stopPlay()
    }

    /**
     * Counts the remaining time down by one second and stops the ticker once it reaches zero.
     */
    fun onCountDownTick(currentTime: Ref.LongRef, tvCountDown: TextView) {
        // Example: a remaining time of 3000 ms becomes 2000 ms and shows 2 seconds. A remaining
        // time of 500 ms becomes -500 ms, is clamped to 0 and stops the ticker.
        currentTime.element -= 1000
        if (currentTime.element <= 0L) {
            currentTime.element = 0L
            disposable?.dispose()
        }
        // Integer division drops part-seconds, so 1500 ms is shown as 1 second.
        tvCountDown.text = TimeFormatUtils.formatSeconds(currentTime.element / 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Builds a bundle with just the event id and logs it; it is used here for modal-view events.
     */
    fun trackClick(eventId: String) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper(eventId))
    }

    companion object {
        /** One tick of the countdown timer: counts currentTime down and shows it in tvCountDown. */
        fun updateCountDown(currentTime: Ref.LongRef, fragment: IntimacyTurntableDialog, tvCountDown: TextView, tick: Long) =
            fragment.onCountDownTick(currentTime, tvCountDown)
    }
}
