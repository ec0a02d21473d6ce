/*
 * Binds one ranked user row. createView finds the row's views and sets a single click handler on
 * the whole row. showData fills the views from a BoardItem and stores that item as the row's tag.
 * The handler reads the item back from the tag, so a recycled row opens the user it shows now.
 */
package app.board.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.ViewHolderBase
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder

/**
 * One row of a board list: rank, avatar, name, the board's icon and the count. A tap opens the
 * user's page.
 */
class BoardItemViewHolder : ViewHolderBase() {
    lateinit var rank: TextView
    lateinit var avatar: SimpleDraweeView
    lateinit var name: TextView
    lateinit var icon: SimpleDraweeView
    lateinit var index: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_board_list, parent, false)
        rank = view.findViewById(R.id.board_rank)
        avatar = view.findViewById(R.id.board_avatar)
        name = view.findViewById(R.id.board_name)
        icon = view.findViewById(R.id.board_vip_icon)
        index = view.findViewById(R.id.board_index)
        // The handler returns early when the row has no item tag yet or ActivityHolder has no
        // activity. In those cases a tap only gets tracked.
        view.setOnClickListener {
            ClickTracker.trackViewClick(it)
            val item = CommonUtils.getTagCached(it) as BoardItem? ?: return@setOnClickListener
            val activity = ActivityHolder.getInstance().activity ?: return@setOnClickListener
            Router.getInstance().openUserActivity(activity, item.user, from = "board_list")
        }
        return view
    }

    override fun showData(position: Int, data: Any) {
        val item = data as BoardItem
        rank.text = item.rank
        AvatarBinder.bind(avatar, item.loadParam)
        name.text = item.user.name
        // An empty iconUrl hides the icon, but the icon image is still bound either way.
        icon.visibility = if (item.iconUrl.isEmpty()) View.GONE else View.VISIBLE
        AvatarBinder.bind(icon, item.imageLoadParamWithName)
        index.text = item.index
        CommonUtils.setViewTagSimple(mCurrentView, item)
    }
}
