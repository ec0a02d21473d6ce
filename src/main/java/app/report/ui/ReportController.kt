/*
 * Sets up the report screen from its launch intent and holds what the rest of the screen shares:
 * the request tag object, the progress dialog, the media adapter and the draft.
 * ReportEventHandler, bound here, reads these fields to fill the adapter and react to request
 * results. ReportSubmitClick receives this controller for the submit button.
 */
package app.report.ui

import android.app.ProgressDialog
import android.widget.Button
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.list.MultiTypeAdapter
import app.report.data.ReportDraft
import app.report.media.ReportAddMediaHolder
import app.report.media.ReportImageMediaHolder
import app.dialog.list.text.SimpleTextWatcher
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.report.ReportSubmitClick
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase

class ReportController(val activity: FragmentActivity) {

    val textWatcher = ReportTextWatcher()
    /**
     * Passed as the draft's request tag; ReportEventHandler ignores a FeedbackEvent or
     * ChatRoomBanUserEvent whose tag differs from it.
     */
    val lock: Any = Any()
    var progressDialog: ProgressDialog? = null
    var adapter: MultiTypeAdapter<ReportMediaItemBase>? = null

    var draft: ReportDraft? = null

    inner class ReportTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (text == null) {
                return
            }

            activity.findViewById<TextView>(id.textCountDesc)
                .text = activity.getString(R.string.feedback_text_count_desc, text.length.toString())
            // Submit stays disabled until at least one character is typed, and goes back to
            // disabled when the text is cleared.
            activity.findViewById<Button>(id.submitButton).isEnabled = text.isNotEmpty()
        }
    }

    init {
        // This one flag picks the title and hint here. Passed again below as isChatRoom, it
        // decides whether the upload callback sends a ban request instead of a report.
        val isMute = activity.intent.getBooleanExtra("is_mute", false)
        activity.title = activity.getString(if (isMute) R.string.report_mute_title else R.string.report_title)
        activity.findViewById<EmojiEditText>(id.reportEdit)
            .setHint(if (isMute) R.string.report_mute_hint else R.string.report_reason_hint)
        activity.findViewById<TextView>(id.textCountDesc).text = activity.getString(R.string.report_text_count_desc, "0")

        progressDialog = ProgressDialog(activity).apply {
            setMessage(CommonUtils.getStringRes(R.string.common_loading_please_wait))
            setCancelable(false)
        }

        adapter = MultiTypeAdapter<ReportMediaItemBase>().apply {
            register(0, null, ReportImageMediaHolder::class.java, 9)
            register(1, null, ReportAddMediaHolder::class.java, 1)
        }
        activity.findViewById<RecyclerView>(id.reportImageRecyclerview)?.adapter = adapter

        CommonUtils.setOnClickListener(activity.findViewById<Button>(id.submitButton), ReportSubmitClick(this))

        activity.findViewById<EmojiEditText>(id.reportEdit).addTextChangedListener(textWatcher)

        AppEventBus.bindContainerAndHandler(activity, ReportEventHandler(this))

        draft = ReportDraft(
                lock,
                activity.intent.getStringExtra("type"),
                activity.intent.getStringExtra("key_report_reason"),
                activity.intent.getStringExtra("key_report_object_id"),
                activity.intent.getBooleanExtra("is_mute", false),
                activity.intent.getStringExtra("chatroom_id"),
                activity.intent.getStringExtra("ban_time_type")
        )

        // Runs last, after the adapter is set and the handler is bound, so the first preview list
        // can reach the adapter; it holds just an add tile, since no pictures exist yet.
        draft?.publishPreview()
    }

}
