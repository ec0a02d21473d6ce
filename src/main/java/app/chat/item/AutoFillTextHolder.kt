/*
 * Shows one auto-fill suggestion as a clickable text row. createView inflates the row and attaches
 * the click listener. showData fills the text and stores the item on the view. A click reads that
 * item back, posts an AutoFillTextClickEvent with its text and logs a tracking event carrying the
 * same text.
 */
package app.chat.item

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.track.ClickTracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.AutoFillTextClickEvent
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem
import display.AnalyticsManager as Analytics
import app.list.DataRowHolder
import app.util.CommonUtils.setViewTagSimple

class AutoFillTextHolder : DataRowHolder<ChatAutoFillItem>() {
    private var itemView: View? = null
    private var textView: TextView? = null

    private val clickListener =
        View.OnClickListener { onItemClick(this, it) }

    private fun onItemClick(holder: AutoFillTextHolder, v: View) {
        ClickTracker.trackClick(v)
        // The item comes from the view tag set in showData, so a click on a view that was never
        // bound finds null and ends with no event and no tracking.
        val item = v.tag as ChatAutoFillItem? ?: return
        AutoFillTextClickEvent(item.text).post()

        val bundle = Bundle()
        bundle.putString("content", item.text)
        Analytics.getInstance().handler?.track("one_click_send_message", bundle)
        Analytics.getInstance().flush()
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View? {
        itemView = layoutInflater.inflate(R.layout.item_chat_auto_fill_text, parent, false)
        textView = itemView?.findViewById<TextView>(R.id.chat_auto_fill_text)
        textView?.setOnClickListener(clickListener)
        return itemView
    }

    override fun showData(position: Int, itemData: ChatAutoFillItem) {
        textView?.text = itemData.text
        textView.setViewTagSimple(itemData)
    }
}
