/*
 * Shows one group of canned chat phrases: a category title above a list of rows, one row per
 * phrase. createView inflates the item layout and caches the title and the row container. Each
 * showData call clears that container and inflates one row for each phrase. A row shows the phrase
 * text and an icon chosen by sex, and its send button has a listener built around that phrase.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.message.item.list.ChatGroup
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.chat.viewholder.ChatWordsItemClickListener
import app.list.DataRowHolder
import com.obvovik.lanling.R as LanlingR
import app.util.CommonUtils.onClick

class ChatWordsViewHolder : DataRowHolder<ChatGroup>() {

    lateinit var tvCategoryTitle: TextView
    lateinit var llResult: LinearLayout

    override fun createView(inflater: LayoutInflater, group: ViewGroup): View {
        return inflater.inflate(R.layout.item_chat_words, group, false).apply {
            llResult = findViewById(LanlingR.id.llResult)
            tvCategoryTitle = findViewById(LanlingR.id.tvCategoryTitle)
        }
    }

    override fun showData(position: Int, itemData: ChatGroup) {
        tvCategoryTitle.text = itemData.title

        // Holders are reused for other groups, so the old rows are cleared first. Without this,
        // rows from an earlier bind would pile up above the new ones.
        llResult.removeAllViews()
        // A null chatContents adds nothing, so the group shows only its title with an empty list.
        itemData.chatContents?.forEach { item ->
            View.inflate(mCurrentView.context, R.layout.item_chat_words_item, null).also {
                it.findViewById<TextView>(LanlingR.id.tvTitle).text = item.content
                it.findViewById<ImageView>(LanlingR.id.ivLeft).apply {
                    // Only the exact string "MAN" gets the man icon. Any other value, including
                    // null or "man", gets the woman icon.
                    setImageResource(
                        if (item.sex == "MAN") R.drawable.ic_chat_words_man_icon else R.drawable.ic_chat_words_woman_icon
                    )
                }
                val tvSend = it.findViewById<TextView>(LanlingR.id.tvSend)
                // Each row gets its own listener that holds that row's phrase item, so a tap sends
                // the phrase of the row that was tapped.
                tvSend.onClick(ChatWordsItemClickListener(item))
                llResult.addView(it)
            }
        }
    }

}
