/*
 * Shows question-and-answer entries as rows that expand and collapse, under one header. Each bind
 * fills in the number, title and content. It then sets the content's visibility from the layout
 * default, flipped for items in the toggled set. A click changes both the set and the view, so the
 * state survives view recycling.
 */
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

class QaListAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_qa) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null as MutableList<Any>?) {

    /**
     * Holds the data items whose content visibility is flipped from the default; membership relies
     * on item equality.
     */
    private val toggledItems = mutableSetOf<Any>()
    /**
     * Read from the first row bound and reused afterwards, so a recycled view that was already
     * toggled isn't taken as the default.
     */
    private var initialVisibility: Int? = null

    override fun convert(helper: BaseViewHolder, item: Any) {
        item as QaEntity.Data

        // The adapter position counts the header, so the first entry shows 1.
        helper.itemView.findViewById<TextView>(LanlingR.id.itemPosition).text = "${helper.adapterPosition}."
        helper.itemView.findViewById<TextView>(LanlingR.id.itemTitle).text = "${item.title}"
        helper.itemView.findViewById<TextView>(LanlingR.id.itemContent).text = "${item.content}"
        val rowContent = helper.itemView.findViewById<TextView>(LanlingR.id.itemContent)
        val initial = initialVisibility ?: rowContent.visibility.also { initialVisibility = it }
        // For example, if the layout starts GONE, toggled items show VISIBLE.
        val flipped = if (initial == View.VISIBLE) View.GONE else View.VISIBLE
        rowContent.visibility = if (item in toggledItems) flipped else initial

        val itemlayout = helper.itemView.findViewById<LinearLayout>(LanlingR.id.itemLayout)
        // The expanded or collapsed state is kept per data item and reapplied on every bind.
        CommonUtils.setOnClickListener(itemlayout) {
            val content = helper.itemView.findViewById<TextView>(LanlingR.id.itemContent)
            if (!toggledItems.remove(item)) toggledItems.add(item)
            content.visibility = if (content.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    // add header to the adapter
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // clear an existing header before adding a new one
        removeAllHeaderView()
        val head = View.inflate(recyclerView.context, R.layout.item_qa_head, null)
        addHeaderView(head)
    }

}
