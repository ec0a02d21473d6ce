/*
 * Shows a turntable prompt that cannot be cancelled. Tapping the top image plays an SVGA spin, and
 * when playback ends GiftTurntableSvgaCallback takes over. The help icon requests an activity jump
 * URL and passes the result to ActivityJumpCallback, and the close icon dismisses. The disposable
 * holds the current animation load: it is replaced on each tap and disposed on dismiss, so a late
 * load is cancelled. Analytics events are logged when the dialog is created and on each spin tap.
 */
package app.gift.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.init2.GiftAnimManager
import app.room.effect.ActivityJumpCallback
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.gift.ActivityJumpUrlEvent
import com.bytedance.applog.tracker.Tracker
import io.reactivex.disposables.Disposable

/**
 * 转盘活动提示弹窗
 */
class GiftTurntableDialog : PriorityDialogFragment() {

    /**
     * Holds only the latest animation load; any earlier load is disposed before a new one starts.
     */
    private var disposable: Disposable? = null
    /**
     * An identity object that GiftTurntableSvgaCallback uses as the tag of the draw request.
     */
    val requestTag = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gift_turntable, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps do nothing, which leaves the close icon and the end of the
        // animation as the only ways out.
        dialog?.setCancelable(false)

        requireView().findViewById<ImageView>(R.id.ivTopBg).setOnClickListener {
            Tracker.onClick(it)
            // Cancels any pending load from an earlier tap, so only the latest tap's load can
            // start the animation.
            disposable?.dispose()
            disposable = GiftAnimManager.loadSvgaByKey("ic_gift_turntable.svga")
                    .compose(CommonUtils::applySchedulers)
                    .subscribe({ animation: SVGAVideoEntity ->
                        CommonUtils.showView(requireView().findViewById<View>(R.id.svga_animation_view))
                        val drawable = SVGADrawable(animation)
                        requireView().findViewById<SVGAImageView>(R.id.svga_animation_view).setImageDrawable(drawable)
                        requireView().findViewById<SVGAImageView>(R.id.svga_animation_view).startAnimation()
                        // Hides the static top image once the animation is running in its place.
                        CommonUtils.postSetInvisible(requireView().findViewById<View>(R.id.ivTopBg))
                    },{
                        // A failed load is only printed; the top image stays visible and can be
                        // tapped again.
                        it.printStackTrace()
                    })
            // Attached on every tap; this callback's onFinished is what closes the dialog and
            // starts the draw.
            requireView().findViewById<SVGAImageView>(R.id.svga_animation_view).callback = GiftTurntableSvgaCallback(this)

            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("gift_discount_lottery_draw_click"))
        }

        requireView().findViewById<ImageView>(R.id.ivTurntableHelp).setOnClickListener {
            Tracker.onClick(it)
            val jumpCodeType = "drawPost"
            val activityCode = "lanling"
            // Uses a fresh Any() tag rather than requestTag; the outcome is handled by
            // ActivityJumpCallback.
            JsonEventRequest(Any(), ActivityJumpUrlEvent::class.java).apply {
                requestData.apply {
                    requestUrl = ApiUrls.ACTIVITY_JUMP_URL
                    addQueryData("type", "newUserDraw")
                    addQueryData("jumpCode", jumpCodeType)
                    addQueryData("activityCode", activityCode)
                }

                setRequestFinishHandler(ActivityJumpCallback())
            }.enqueue()
        }

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancels an animation load that is still in flight when the dialog goes away.
        disposable?.dispose()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)

        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("gift_discount_lottery_draw_popup"))
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Each call shows a new instance under the fixed tag "GiftTurntableDialog".
            GiftTurntableDialog().show(fragmentManager, "GiftTurntableDialog")
        }
    }
}
