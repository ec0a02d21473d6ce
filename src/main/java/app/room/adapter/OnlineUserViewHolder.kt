/*
 * Shows one online user of a room (avatar, name, sex and age) and reports taps on it. Unlike the
 * other holders, it caches the row's child views in fields during createView, so showData relies
 * on createView having run on the same instance. The row's User is stored as the item view's tag,
 * and a single shared listener reads it back by type and posts RoomClickDownSeatEvent with it.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.event.room.RoomDownSetUsersEvent
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class OnlineUserViewHolder : ViewHolderBase() {

    /**
     * Nullable because they stay unset until createView. Calls through ?. are skipped rather than
     * crashing if a view id is missing from the layout.
     */
    private var itemView: View? = null
    private var avatarView: SimpleDraweeView? = null
    private var sexAndAgeView: UserSexAgeTextView? = null
    private var nameView: UserNameTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        itemView = layoutInflater.inflate(R.layout.item_room_online_user, parent, false)
        avatarView = itemView?.findViewById(R.id.avatar)
        nameView = itemView?.findViewById(R.id.name)
        sexAndAgeView = itemView?.findViewById(R.id.sex_and_age)

        itemView?.let {
            CommonUtils.setOnClickListener(it, onItemClickListener)
        }
        return itemView
    }

    override fun showData(position: Int, data: Any?) {
        // Unchecked cast: data must be a RoomDownSetUsersEvent.DownSetUser.
        val da = data as RoomDownSetUsersEvent.DownSetUser
        AvatarBinder.bindAvatar(avatarView, da.user, 40)
        nameView?.setUser(da.user)
        // A missing age is passed as an empty string rather than null.
        sexAndAgeView?.bindUser(da.user, da.user.age ?: "")

        // The clicked user is read back from the item view's tag
        CommonUtils.setViewTagSimple(itemView, da.user)
    }

    companion object {
        private val onItemClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            // When the typed lookup gives null, the tap is ignored and no event is posted.
            val user = CommonUtils.getTagOfType(v, User::class.java)
            user ?: return@OnClickListener
            RoomClickDownSeatEvent(user).post()
        }
    }
}
