/*
 * Binds one comment row and turns taps into reply or delete events. createView wires the listeners
 * once, and they read the item field that showData sets on each bind.
 */
package app.moment.feed.topic.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.image.AvatarBinder
import app.list.DataRowHolder
import app.moment.feed.item.card.MomentCommentItem
import app.user.UserSession
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.moment.detail.TryDeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.TryReplyCommentEvent
import com.weldeto.haitangjiaoyou.R

/**
 * One comment of a moment. A tap replies to it; a long press lets its author, or the moment's
 * author, delete it.
 */
class CommentListItem : DataRowHolder<MomentCommentItem>() {
    private lateinit var root: View
    /**
     * Null until the first showData. Until then a tap posts nothing and a long press returns
     * false.
     */
    private var item: MomentCommentItem? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        root = inflater.inflate(R.layout.item_moment_comment, parent, false)
        root.setOnClickListener {
            item?.let { TryReplyCommentEvent(it).post() }
        }
        root.setOnLongClickListener { v ->
            val comment = item ?: return@setOnLongClickListener false
            val me = UserSession.instance.currentId
            // Deletion is offered only when the current user wrote the comment or owns the moment.
            // Otherwise the long press returns false and is not consumed.
            if (comment.user.uid != me && comment.momentUid != me) return@setOnLongClickListener false
            // A one-entry dialog. Choosing it posts TryDeleteCommentEvent with the comment's id
            // instead of deleting here.
            AlertDialog.Builder(v.context)
                .setItems(arrayOf(CommonUtils.getStringRes(R.string.action_delete))) { _, _ ->
                    TryDeleteCommentEvent(comment.comment.id).post()
                }
                .show()
            // Returning true consumes the long press, so the click listener does not also fire and
            // start a reply.
            true
        }
        return root
    }

    override fun showData(position: Int, data: MomentCommentItem) {
        item = data
        AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.comment_avatar), data.avatarConfig)
        root.findViewById<TextView>(R.id.comment_name).text = data.user.name
        root.findViewById<TextView>(R.id.comment_content).text = data.comment.content
        root.findViewById<TextView>(R.id.comment_time).text = data.comment.time
    }
}
