/*
 * Renders one report reason as a selectable text row and flips its selection on tap. showData
 * stores the reason item as the view's tag. The shared click listener reads it back, toggles
 * selected and posts an event with the item's position so the list can react.
 */
package lorsafen.report.reason

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.lorsafen.LorsaFenReportReasonSelectChangedEvent
import com.obvovik.lanling.feature.lorsafen.datamodel.LorsaFenReportReasonItem
import app.track.ClickTracker

class ReportReasonViewHolder : ViewHolderBase() {
    lateinit var textView: TextView

    /**
     * Created once per holder and attached to the text view in createView.
     */
    val clickListener = View.OnClickListener { v: View? -> this.onReasonClick(v) }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.voice_match_report_reason_item, parent, false)
        textView = view.findViewById(LanlingR.id.reason)
        CommonUtils.setOnClickListener(textView, clickListener)
        return view
    }

    override fun showData(position: Int, o: Any?) {
        val reason: LorsaFenReportReasonItem = o as LorsaFenReportReasonItem
        textView.text = reason.reason
        textView.isSelected = reason.selected
        CommonUtils.setViewTagSimple(textView, reason)
    }

    private fun onReasonClick(v: View?) {
        ClickTracker.trackViewClick(v)
        // With no tag yet bound, the click is ignored.
        val item = CommonUtils.getTagCached(v) as LorsaFenReportReasonItem?
        if (item == null) {
            return
        }
        // Only the item changes here; the view's selected state updates when the row is bound
        // again.
        item.selected = !item.selected
        LorsaFenReportReasonSelectChangedEvent(item.position).post()
    }
}
