/*
 * Shows a one-button dialog whose action button deletes a moment through a queued network request
 * and whose cancel button closes it. newInstance stores the user id and feed id in the arguments
 * bundle. onCreate sets an untitled, full-screen, dimmed style, and onCreateView inflates the
 * shared moment action layout. onViewCreated relabels the button and registers a
 * DeleteMomentEventHandler with the event bus. A delete click reads both ids back, enqueues the
 * request with a DeleteMomentHandler that carries them, and dismisses at once without waiting for
 * the reply.
 */
package app.moment.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import app.track.ClickTracker

class DeleteMomentDialog : PriorityDialogFragment() {
    /**
     * A fresh object for each dialog instance, used only by identity as the tag handed to
     * DeleteMomentHandler.
     */
    private val requestTag: Any = Any()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.moment_action_button).text = CommonUtils.getStringRes(AppR.string.action_delete)
        view.findViewById<TextView>(R.id.moment_action_button).setOnClickListener { onDeleteClick(it) }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { onCancelClick(it) }
        // This dialog is passed as the handler's container; the handler answers DeleteMomentEvent
        // with a toast.
        AppEventBus.bindContainerAndHandler(this, DeleteMomentEventHandler())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppR.layout.moment_action_dialog, container, false)
    }

    fun onDeleteClick(view: View) {
        ClickTracker.trackViewClick(view)

        // If either id is missing from the arguments the click stops here, so no request is sent
        // and the dialog stays open.
        val userId = arguments?.getString("key_user_id") ?: return
        val momentId = arguments?.getString("key_feed_id") ?: return
        val builder = RequestBuilder.create(DeleteMomentEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.DELETE_MOMENT)
        builder.requestData.addQueryData("fid", momentId)
        builder.request.setRequestHandler(DeleteMomentHandler(requestTag, userId, momentId))
        builder.request.enqueue()
        // The dialog closes right after enqueueing, so the reply reaches only the handlers, not
        // this dialog's views.
        dismiss()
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
        fun newInstance(uid: String, fid: String): DeleteMomentDialog {
            val args = Bundle()
            args.putString("key_user_id", uid)
            args.putString("key_feed_id", fid)
            // The keys stored here must match the ones onDeleteClick reads back.
            return app.moment.action.DeleteMomentDialog().also { it.arguments = args }
        }
    }
}
