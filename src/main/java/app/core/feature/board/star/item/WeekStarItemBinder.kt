/*
 * Binds one row of the week star board. createView inflates the row layout once, keeps its four
 * text and avatar views and sets the click handler. showData then fills those views for each item
 * and tags the row's view with that item. The click handler reads the tag to find the user to
 * open, so the tag set in showData is what links a tap to the row's current item.
 */
package app.core.feature.board.star.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.ViewHolderBase
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import com.obvovik.lanling.router.Router
import com.weldeto.haitangjiaoyou.R
import e.i0.app.init.ActivityHolder

/**
 * One row of the week star board: rank, avatar, name and the count. A tap opens the user's page.
 */
class WeekStarItemBinder : ViewHolderBase() {
    lateinit var rank: TextView
    lateinit var avatar: SimpleDraweeView
    lateinit var name: TextView
    lateinit var index: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_board_list, parent, false)
        rank = view.findViewById(R.id.board_rank)
        avatar = view.findViewById(R.id.board_avatar)
        name = view.findViewById(R.id.board_name)
        index = view.findViewById(R.id.board_index)
        // The VIP icon in the shared row layout is hidden for every row of this board.
        view.findViewById<View>(R.id.board_vip_icon).visibility = View.GONE
        view.setOnClickListener {
            ClickTracker.trackViewClick(it)
            val item = CommonUtils.getTagCached(it) as WeekStarBoardItem? ?: return@setOnClickListener
            // The user page opens from the activity ActivityHolder holds, not from the view's
            // context; with no activity, the tap is only tracked.
            val activity = ActivityHolder.getInstance().activity ?: return@setOnClickListener
            Router.getInstance().openUserActivity(activity, item.user, from = "ranking_list_attraction")
        }
        return view
    }

    override fun showData(position: Int, data: Any) {
        // data must be a WeekStarBoardItem; any other type makes this cast throw.
        val item = data as WeekStarBoardItem
        rank.text = item.rank
        AvatarBinder.bind(avatar, item.loadParam)
        name.text = item.user.name
        index.text = item.indexNum
        // The click handler above reads this tag back from the clicked view.
        CommonUtils.setViewTagSimple(mCurrentView, item)
    }
}
