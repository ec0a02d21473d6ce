/*
 * Inflates the row layout once and keeps its text and time views. Each bind fills them from a
 * FeedbackHistoryItem. A tap starts FeedbackMessageActivity with the item's fid as the "fid"
 * extra.
 */
package core.app.main.feature.feedback.viewholder.history

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.list.ViewHolderBase
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity
import com.weldeto.haitangjiaoyou.R
import feedback.datamodel.history.FeedbackHistoryItem

/**
 * One row of the feedback history: its text and time; a tap opens the feedback's message thread.
 */
class FeedbackHistoryViewHolder : ViewHolderBase() {
    private lateinit var itemView: View
    private lateinit var textView: TextView
    private lateinit var timeView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        itemView = layoutInflater.inflate(R.layout.item_feedback_history, parent, false)
        textView = itemView.findViewById(R.id.feedback_text)
        timeView = itemView.findViewById(R.id.feedback_time)
        return itemView
    }

    override fun showData(position: Int, data: Any) {
        // The cast throws if the adapter hands this holder anything other than a
        // FeedbackHistoryItem.
        val item = data as FeedbackHistoryItem
        textView.text = item.text
        timeView.text = item.time
        // The listener is set again on every bind, so a recycled row opens the thread of the item
        // it now shows.
        itemView.setOnClickListener {
            it.context.startActivity(Intent(it.context, FeedbackMessageActivity::class.java).putExtra("fid", item.fid))
        }
    }
}
