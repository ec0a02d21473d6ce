/*
 * Shows one evaluation reason as a text view whose selected state follows its item. A click flips
 * the item's selected flag and posts VideoCallEvaluationSelectEvent. This depends on showData
 * having stored the item in the view's tag.
 */
package app.videocall.evaluation.view

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.videocall.evaluation.model.EvaluationItem
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.videocall.VideoCallEvaluationSelectEvent
import com.bytedance.applog.tracker.Tracker

class EvaluationItemHolder : ViewHolderBase() {
    lateinit var evaluateTextView: TextView
    /**
     * One listener serves every rebind, and a view with no cached item tag ignores the click. Only
     * the model flag changes here, not the view's isSelected.
     */
    private val clickListener = View.OnClickListener {
        Tracker.onClick(it)
        val item = CommonUtils.getTagCached(it) as EvaluationItem? ?: return@OnClickListener
        item.selected = !item.selected
        VideoCallEvaluationSelectEvent().post()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val item = inflater.inflate(R.layout.video_call_evaluation_reason_item, container, false) as TextView
        evaluateTextView = item
        CommonUtils.setOnClickListener(evaluateTextView, clickListener)
        return item
    }

    override fun showData(position: Int, data: Any?) {
        val item = data as EvaluationItem
        evaluateTextView.text = item.reason
        evaluateTextView.isSelected = item.selected
        // The click listener reads the item back from the view's tag
        CommonUtils.setViewTagSimple(evaluateTextView, item)
    }
}
