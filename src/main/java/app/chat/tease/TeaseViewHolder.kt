/*
 * Binds a StatementInfo to one chat list row. showData puts the statement text in the title and
 * stores the info as the row's tag. The shared click listener later reads that tag back and posts
 * a TeaseClickEvent carrying the statement and its id.
 */
package app.chat.tease

import app.list.ViewHolderBase

import app.track.ClickTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.tease.TeaseClickEvent
import user.profile.statement.StatementInfo

internal class TeaseViewHolder : ViewHolderBase() {

    companion object {
        /**
         * A single listener instance serves every row, so anything a click needs must come from
         * the clicked view's tag, not from the holder.
         */
        val CLICK_LISTENER = View.OnClickListener { v -> onItemClick(v) }

        fun onItemClick(view: View) {
            ClickTracker.onViewClicked(view)

            // When no StatementInfo tag is found, for example on a row that was never bound, the
            // click is tracked but no event is posted.
            val info = CommonUtils.getTagCached(view) as StatementInfo? ?: return
            val statement = info.statement
            val statementId = info.id

            TeaseClickEvent(statement, statementId).post()
        }
    }

    private var titleView: EmojiTextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.item_chat_tease, parent, false).apply {
            titleView = findViewById(R.id.title)
            CommonUtils.setOnClickListener(this, CLICK_LISTENER)
        }
    }

    override fun showData(position: Int, o: Any?) {
        val info = o as StatementInfo
        titleView?.text = info.statement
        // The tag is rewritten on every bind, so a recycled row reports the item it shows now and
        // not the one it showed before.
        mCurrentView?.let { CommonUtils.setViewTagSimple(it, info) }
    }
}
