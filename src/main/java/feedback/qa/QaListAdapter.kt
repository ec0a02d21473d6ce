package feedback.qa

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.feedback.datamodels.QaEntity

/**
 * Items are typed Any but cast to QaEntity.Data in convert, so any other item type throws
 * ClassCastException.
 */
class QaListAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_qa) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null as List<Any>?) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        item as QaEntity.Data

        // adapterPosition counts any header row ahead of the items, so with the header at position
        // 0 the first question is numbered "1.".
        helper.itemView.findViewById<TextView>(LanlingR.id.itemPosition).text = "${helper.adapterPosition}."
        helper.itemView.findViewById<TextView>(LanlingR.id.itemTitle).text = "${item.title}"
        helper.itemView.findViewById<TextView>(LanlingR.id.itemContent).text = "${item.content}"

        val itemlayout = helper.itemView.findViewById<LinearLayout>(LanlingR.id.itemLayout)
        // The expanded or collapsed state lives only on the row's view, not on the data item.
        CommonUtils.setOnClickListener(itemlayout) {
            val content = helper.itemView.findViewById<TextView>(LanlingR.id.itemContent)
            content.visibility = if (content.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    // add header to the adapter
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // This runs on every attach, so a header left from an earlier attach is cleared first to
        // keep headers from stacking.
        super.onAttachedToRecyclerView(recyclerView)
        // clear an existing header before adding a new one
        if (h()) {
            mHeaderLayout.removeAllViews()
            // -1 means no removal is reported; otherwise the header row at position 0 is reported
            // removed.
            val removePosition = if (this.f()) -1 else 0
            if (removePosition != -1) {
                notifyItemRemoved(removePosition)
            }
        }
        // Inflated without a parent; the header layout supplies the layout params.
        val head = View.inflate(recyclerView.context, R.layout.item_qa_head, null)
        // Created on first use as a vertical container that fills the width and wraps its height.
        if (mHeaderLayout == null) {
            mHeaderLayout = LinearLayout(head.context)
            mHeaderLayout.orientation = LinearLayout.VERTICAL
            mHeaderLayout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val childCount = mHeaderLayout.childCount
        mHeaderLayout.addView(head, childCount)
        // Only the first child makes the header a new row at position 0. Later children grow the
        // existing row, so nothing is inserted for them.
        if (mHeaderLayout.childCount == 1) {
            val position = if (this.f()) -1 else 0
            if (position != -1) {
                notifyItemInserted(position)
            }
        }
    }

}
