/*
 * Shows a prompt, which cannot be cancelled, for claiming the new-user gift bag. The claim button
 * enqueues the claim request with NewUserGiftBagCallback wrapped in NoReceiverEventCallback, so a
 * successful claim dismisses this dialog; it also logs a click event. The close icon dismisses
 * directly. show() attaches a new instance to the current activity from ActivityHolder, but skips
 * an activity that is finishing or destroyed.
 */
package app.gift.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.family.airdrop.callback.NoReceiverEventCallback
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.bytedance.applog.tracker.Tracker

/**
 * 领取新手大礼包弹窗
 *
 */
class ReceiveNewUserGiftDialog : PriorityDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_receive_new_user, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The dialog ends only through the close icon or a successful claim.
        dialog?.setCancelable(false)

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        requireView().findViewById<Button>(R.id.putPackage).setOnClickListener {
            Tracker.onClick(it)
            // Every tap sends a new request, and the dialog stays open until the callback reports
            // success.
            val callback = NewUserGiftBagCallback(this)
            JsonEventRequest(Any() ,NoReceiverJsonEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.RECEIVE_NEW_USER_GIFT_URL)
                setRequestFinishHandler(NoReceiverEventCallback(callback))
            }.enqueue()
            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("gift_discount_bag_button_click"))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)

        // Logs the popup impression each time the fragment is created.
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("gift_discount_send_popup"))
    }

    companion object {
        fun show() {
            // When this is null, nothing is shown.
            val activity = ActivityHolder.getInstance().activity
            activity?.run {
                // Skips an activity that is finishing or destroyed, so the dialog is never
                // attached to an activity that is going away.
                if (!isFinishing && !isDestroyed) {
                    val dialog = ReceiveNewUserGiftDialog()
                    dialog.show(supportFragmentManager, "ReceiveNewUserGiftDialog")
                }
            }
        }
    }
}
