package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.sollatix.request.SollatixRequests
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R as LanlingR
import app.track.ClickTracker

/**
 * Offers a choice between video and text sollatix and shows the remaining count for each.
 */
class ValriFenChoiceDialog : PriorityDialogFragment() {
    companion object {
        val TAG: String = ValriFenChoiceDialog::class.java.simpleName

        // Request tag shared by this dialog's requests and events
        val lock = Any()

        /**
         * Written by ValriFenChoiceEventHandler from each recommend event. The values stay 0 or
         * null until the first one arrives.
         */
        var availableNum: Int = 0

        var videoAvailableNum: Int = 0

        var countDown: CountDown? = null

        @JvmStatic
        fun onCloseClick(dialog: ValriFenChoiceDialog, view: View) {
            ClickTracker.trackView(view)
            dialog.dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quick_sollatix_choice_dialog, container, false)
    }

    /**
     * Runs on every visibility change, in either direction. Each run binds a fresh handler and
     * re-requests the counts with type "".
     */
    override fun onVisibilityChanged(visible: Boolean) {
        AppEventBus.bindContainerAndHandler(this, ValriFenChoiceEventHandler(this))
        SollatixRequests.sendRecommendRequest(ValriFenChoiceDialog.lock, "")
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Always cancelable, unlike SollatixVerifyDialog.
        dialog?.setCancelable(true)
        requireView().findViewById<ImageView>(LanlingR.id.close)
            .setOnClickListener { v -> onCloseClick(this, v) }
    }

}
