/*
 * Non-cancelable dialog that asks for real-person verification before a withdrawal. The primary
 * button requests a verification token tagged with requestTag. WithdrawalFullVerifyEventHandler,
 * bound to this dialog, receives the token, asks for the camera permission and then calls
 * startRealPersonVerify, which launches RPVerify with a VerifyResultListener. The close icon
 * dismisses the dialog, and each time the view is ready an analytics event is logged.
 */
package app.feature.alvorix.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import com.alibaba.security.realidentity.RPVerify
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import e.i0.app.config.ApiUrls
import app.request.EventRequestFactory
import app.track.ClickTracker
import display.AnalyticsManager

class WithdrawalFullVerifyDialog : PriorityDialogFragment() {
    /**
     * The handler compares incoming token events against this tag and ignores any that were not
     * started by this dialog.
     */
    val requestTag = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_withdrawal_full_verify, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back does not close the dialog; only the close icon does.
        dialog?.setCancelable(false)
        requireView().findViewById<Button>(LanlingR.id.primary_button).setOnClickListener {
            ClickTracker.trackClick(it)
            val request = EventRequestFactory.newEventRequest(requestTag, "requestTag", "", "type", requestTag, GetFullVerifyTokenEvent::class.java)
            val requestData = request.requestData
            requestData.addQueryData("type", "")
            requestData.setRequestUrl(ApiUrls.FULL_VERIFY_TOKEN)
            // Each tap sends a new token request; the reply arrives as GetFullVerifyTokenEvent.
            request.enqueue()
        }

        requireView().findViewById<ImageView>(LanlingR.id.close).setOnClickListener {
            ClickTracker.trackClick(it)
            dismiss()
        }

        // Binds the token handler with this dialog as its container.
        AppEventBus.bindContainerAndHandler(this, WithdrawalFullVerifyEventHandler(this))

        val params = Bundle()
        AnalyticsManager.getInstance().tracker?.logEvent("new_girl_guide_real_person", params)
        AnalyticsManager.getInstance().flush()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is applied before the dialog is created, with a dimmed full-screen theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * If the dialog is detached from its activity, verification is silently skipped; the token
         * is passed through unchanged.
         */
        fun startRealPersonVerify(dialog: WithdrawalFullVerifyDialog, token: String) {
            val activity = dialog.activity ?: return
            RPVerify.start(activity, token, VerifyResultListener())
        }
    }
}
