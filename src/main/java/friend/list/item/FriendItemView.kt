/*
 * Recycled row holder that shows one FriendItem: avatar, avatar decoration, name, age view and
 * description. createView must run before showData, because it inflates the layout from
 * getLayoutId and caches the child views, including the lateinit decoration view. showData binds
 * the data and stores the item as the row view's tag. The single companion click listener reads
 * that tag to post a FansOrFriendSelectEvent with false.
 */
package friend.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.event.friend.FansOrFriendSelectEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView

import app.room.effect.track
import app.image.AvatarBinder
import app.list.DataRowHolder
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

open class FriendItemView : DataRowHolder<FriendItem>() {

    /**
     * Set only in createView, so reading it in showData before createView has run throws.
     */
    private lateinit var avatarDecoration: DecorationLayout
    private var avatarView: UserAvatarDraweeView? = null

    private var nameView: UserNameTextView? = null
    private var ageView: UserSexAgeTextView? = null
    private var descView: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        val view = layoutInflater.inflate(getLayoutId(), parent, false)
        avatarView = view.findViewById(R.id.avatar)
        avatarDecoration = view.findViewById(R.id.avatar_decoration)
        nameView = view.findViewById(R.id.name)
        ageView = view.findViewById(R.id.age)
        descView = view.findViewById(R.id.desc)
        // One listener instance serves every row and holds no row state. It depends entirely on
        // the tag that showData sets.
        view.onClick(clickListener)
        return view
    }

    override fun showData(position: Int, itemData: FriendItem) {
        AvatarBinder.bindAvatar(avatarView, itemData.user, 56)
        avatarDecoration.run {
            val user = itemData.user
            // keyed tag holding the user whose decoration is shown
            setTag(687865856, user)
            UserDecorateIconUpdateEvent(user).postSticky()
        }
        nameView?.setUser(itemData.user)
        ageView?.bindUser(itemData.user)
        descView?.text = itemData.desc
        // The tag is overwritten on every bind, so a recycled row always reports the item it
        // currently shows when clicked.
        mCurrentView?.setViewTagSimple(itemData)
    }

    /**
     * FansItemView overrides this to inflate item_fans. Any replacement layout still needs an
     * avatar_decoration view, since createView assigns it to a non-null property.
     */
    open fun getLayoutId(): Int {
        return R.layout.item_friend
    }

    companion object {
        val clickListener = View.OnClickListener {
            onItemClick(it)
        }

        private fun onItemClick(view: View) {
            view.track()
            // A click on a view with no FriendItem tag is ignored.
            val friendEntry = view.getTagCached<FriendItem>() ?: return
            FansOrFriendSelectEvent(friendEntry, false).post()
        }
    }
}
