package app.chat.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem
import app.util.CommonUtils
import com.obvovik.lanling.feature.chat.adapter.HotTopicClickListener

/**
 * A row click sends the row's topic as the user's text (HotTopicClickListener), then calls
 * clickSendListener.onClickSend(), which takes no argument.
 */
class HotTopicAdapter(val clickSendListener: HotTopicAdapter.OnClickSendListener
) : BaseQuickAdapter<Any, BaseViewHolder>(com.weldeto.haitangjiaoyou.R.layout.item_hot_topic) {

    /** Shows list in place of the current items. */
    fun setData(list: List<Any>) = setList(list)

    val helper = Helper()

    inner class Helper {
        /** Redraws every row. */
        fun refresh() = notifyDataSetChanged()
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: Any) {
        // Items must be ChatAutoFillItem; any other type throws ClassCastException.
        val typeItem = item as ChatAutoFillItem
        val itemView = baseViewHolder.itemView
        itemView.findViewById<TextView>(R.id.tvHotTopic).text = typeItem.text
        CommonUtils.setOnClickListener(itemView, HotTopicClickListener(typeItem, this)::invoke)
    }

    interface OnClickSendListener {
        fun onClickSend()
    }
}
