/*
 * Shows the shared moment action dialog with a report button that posts a report about one moment.
 * newInstance packs the feed id, the reason text and a list of image strings into the arguments.
 * onReportClick reads them back, builds a JSON event request tagged with this dialog's requestTag
 * and enqueues it, but does not dismiss. The ReportMomentEventHandler registered in onViewCreated
 * closes the dialog and shows a toast once a MomentReportEvent arrives.
 */
package app.moment.action

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentReportEvent
import app.track.ClickTracker

class ReportMomentDialog : PriorityDialogFragment() {
    private val requestTag: Any = Any()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.moment_action_button).text = CommonUtils.getStringRes(AppR.string.action_report)
        view.findViewById<TextView>(R.id.moment_action_button).setOnClickListener { onReportClick(it) }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { onCancelClick(it) }
        AppEventBus.bindContainerAndHandler(this, app.moment.action.ReportMomentEventHandler(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppR.layout.moment_action_dialog, container, false)
    }

    fun onReportClick(view: View) {
        ClickTracker.trackViewClick(view)

        // Without a feed id the click does nothing.
        val momentId = arguments?.getString("key_feed_id") ?: return
        // Bundle.getString with a default gives the empty string both when the key is absent and
        // when it maps to null.
        val reportReason = arguments?.getString("key_report_reason", "") ?: ""
        // A missing list becomes empty so that the join below still produces a value.
        val reportImages = arguments?.getStringArrayList("key_report_images")
                ?: ArrayList<String>()

        val request = JsonEventRequest(requestTag, MomentReportEvent::class.java)
                .also {
                    it.requestData.addPostData("objectId", momentId)
                    it.requestData.addPostData("objectType", "feed")
                    // The reason field is always sent as the fixed value other; the user's own
                    // words travel in text.
                    it.requestData.addPostData("reason", "other")
                    it.requestData.addPostData("text", reportReason)
                    // The images go out as one comma-separated string: a list of a.jpg and b.jpg
                    // becomes a.jpg,b.jpg, and an empty list becomes an empty string.
                    it.requestData.addPostData("images", TextUtils.join(",", reportImages))
                }
        request.requestData.setRequestUrl(ApiUrls.REPORT)
        // The dialog stays open here; it is closed by ReportMomentEventHandler when the reply
        // event is delivered.
        request.enqueue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    fun onCancelClick(view: View) {
        ClickTracker.trackViewClick(view)
        dismiss()
    }

    companion object {
        fun newInstance(fid: String, text: String, images: ArrayList<String>): ReportMomentDialog {
            val args = Bundle()
            args.putString("key_feed_id", fid)
            args.putString("key_report_reason", text)
            args.putStringArrayList("key_report_images", images)
            return app.moment.action.ReportMomentDialog().also { it.arguments = args }
        }
    }
}
