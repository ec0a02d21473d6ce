/*
 * Shows one liker in the comment row layout. showData puts the avatar, name and like time into the
 * comment views and hides the content line. The listener set in createView reads the item field
 * that showData stores.
 */
package app.moment.feed.topic.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.DataRowHolder
import app.moment.feed.item.card.ActiveUserItem
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder

/**
 * One user who liked the moment, with when. A tap opens that user's page.
 */
class LikeListItem : DataRowHolder<ActiveUserItem>() {
    private lateinit var root: View
    private var item: ActiveUserItem? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        root = inflater.inflate(R.layout.item_moment_comment, parent, false)
        root.setOnClickListener {
            // Before any showData, or when ActivityHolder has no current activity, the tap does
            // nothing.
            val user = item?.user ?: return@setOnClickListener
            val activity = ActivityHolder.getInstance().activity ?: return@setOnClickListener
            Router.getInstance().openUserActivity(activity, user, "moment_like")
        }
        return root
    }

    override fun showData(position: Int, data: ActiveUserItem) {
        item = data
        AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.comment_avatar), data.avatarConfig)
        root.findViewById<TextView>(R.id.comment_name).text = data.user.name
        // A like has no text of its own, so the layout's content line is hidden and only the name
        // and the time show.
        root.findViewById<TextView>(R.id.comment_content).visibility = View.GONE
        root.findViewById<TextView>(R.id.comment_time).text = data.activeTime
    }
}
