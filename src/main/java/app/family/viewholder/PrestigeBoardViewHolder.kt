/*
 * Binds one row of the family prestige ranking and opens the member's profile on tap. createView
 * must run before showData: it inflates the row, fills the lateinit view fields that showData
 * writes to, and attaches a listener shared by every instance. showData copies rank, avatar, name,
 * sex/age and prestige text from a PrestigeItem. It also tags the row with its User, which the
 * listener reads back to open the user page through Router.
 */
package app.family.viewholder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.R.id
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.image.AvatarBinder
import e.i0.app.init.ActivityHolder
import app.track.ClickTracker
import app.family.model.PrestigeItem
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class PrestigeBoardViewHolder : ViewHolderBase() {
    /**
     * Set once in createView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rankView: TextView
    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var nameView: UserNameTextView
    private lateinit var sexAgeView: UserSexAgeTextView
    private lateinit var prestigeDescView: TextView
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.family_prestige_board_item, parent, false).apply {
            rankView = findViewById(R.id.rank)
            avatarView = findViewById(R.id.avatar)
            nameView = findViewById(R.id.name)
            sexAgeView = findViewById(R.id.sexAge)
            prestigeDescView = findViewById(R.id.prestige_desc)
            onClick(userClickListener)
        }
    }

    override fun showData(position: Int, data: Any?) {
        // The cast throws if data is null or not a PrestigeItem.
        data as PrestigeItem
        rankView.text = data.rank
        AvatarBinder.instance.bind(avatarView, data.avatarUrl)
        nameView.setUser(data.user)
        sexAgeView.bindUser(data.user)
        prestigeDescView.text = data.prestigeDesc
        mCurrentView.setViewTagSimple(data.user)
    }

    companion object {
        /**
         * One stateless listener serves all rows, since the member comes only from the clicked
         * view's tag.
         */
        private val userClickListener = PrestigeUserClickListener()
    }

    class PrestigeUserClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackViewClick(v)
            // Does nothing without a current activity or a User tag; the page is opened with
            // source family_ranking_list.
            val activity = ActivityHolder.getInstance().activity ?: return
            val user = v.getTagCached<User>() ?: return
            Router.instance.openUserActivity(activity, user, from = "family_ranking_list")
        }

    }
}
