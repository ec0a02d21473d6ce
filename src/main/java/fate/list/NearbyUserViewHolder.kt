/*
 * createView inflates the row once and attaches two shared click listeners. showData fills the
 * views and stores the item as the tag of both the row and the button. The listeners read that tag
 * back when tapped instead of holding a reference to the item. showDataPartial rebinds only the
 * button, so a change in greeting state updates it without rebinding the avatar or the text.
 */
package fate.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import coin.sollatix.CoinSollatixRequester
import app.image.AvatarBinder
import app.track.ClickTracker
import app.list.ViewHolderBase as BaseViewHolder

/**
 * Row holder for one user in the nearby list, on the fate list's row layout. A tap opens the
 * user's page; the button greets the user, or opens the chat once greeted.
 */
class NearbyUserViewHolder : BaseViewHolder() {
    /**
     * These are set in createView. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAvatar: UserAvatarDraweeView
    lateinit var mName: UserNameTextView
    lateinit var mTag: EmojiTextView
    lateinit var mSoliloquy: EmojiTextView
    lateinit var mSollatix: TextView
    /**
     * These are nullable and are only used through safe calls, so a null from findViewById skips
     * that view.
     */
    var onlineStatus: ImageView? = null
    var realPerson: ImageView? = null

    /**
     * Each listener is a single instance shared by every row, so it reads its item from the
     * clicked view's tag.
     */
    companion object {
        @JvmField
        val itemClickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            // With no current activity, the tap is tracked and then ignored.
            val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
            // A missing tag returns quietly. A non-null tag of another type throws
            // ClassCastException.
            val item = CommonUtils.getTagCached(v) as MainFateNearbyUserItem? ?: return@OnClickListener
            Router.getInstance().openUserActivity(activity, item.user, from = "home_list_nearby")
        }

        @JvmField
        val sollatixClickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            val item = CommonUtils.getTagCached(v) as MainFateNearbyUserItem? ?: return@OnClickListener
            if (item.yetSollatix) {
                Router.getInstance().openChat(item.user.uid, "", "home_list_nearby")
            } else {
                // Nothing here sets yetSollatix. The button keeps its label until the item is
                // rebound through showData or showDataPartial.
                CoinSollatixRequester.sendSollatixRequestWithDefaults(Any(), item.user.uid, from = "nearby_greet")
            }
        }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // The parent is passed only for layout params. The list adds the view itself.
        val itemView = inflater.inflate(R.layout.item_main_fate_user_new, parent, false)
        mAvatar = itemView.findViewById(R.id.avatar)
        mName = itemView.findViewById(R.id.name)
        mTag = itemView.findViewById(R.id.tag)
        mSoliloquy = itemView.findViewById(R.id.soliloquy)
        mSollatix = itemView.findViewById(R.id.sollatix_button)
        onlineStatus = itemView.findViewById(R.id.iv_online_status_new)
        realPerson = itemView.findViewById(R.id.ivRealPerson)
        // Listeners are attached once per view, not on every bind.
        CommonUtils.setOnClickListener(itemView, itemClickListener)
        CommonUtils.setOnClickListener(mSollatix, sollatixClickListener)
        return itemView
    }

    override fun showData(pos: Int, item: Any) {
        val user = item as MainFateNearbyUserItem
        mName.user = user.user
        mTag.text = user.tag
        mSoliloquy.text = user.soliloquy
        bindSollatix(user)
        // The radius is 8 dp converted to pixels as a Float.
        AvatarBinder.bindAvatar(mAvatar, user.user, 68, radius = CommonUtils.dpToPx(8).toFloat())
        realPerson?.visibility = if (user.verify) View.VISIBLE else View.GONE
        onlineStatus?.visibility = if (user.onlineInfo.isOnline) View.VISIBLE else View.GONE
        // Tags are set again on every bind. Without that, a recycled row would keep the previous
        // user, and taps would act on that user.
        CommonUtils.setViewTagSimple(mCurrentView, user)
        CommonUtils.setViewTagSimple(mSollatix, user)
    }

    /**
     * The payloads are ignored. Null data leaves the row unchanged.
     */
    override fun showDataPartial(pos: Int, data: Any?, payloads: MutableList<Any>) {
        (data as MainFateNearbyUserItem?)?.let { bindSollatix(it) }
    }

    /**
     * The selected state and the label both follow yetSollatix, so they always agree after a bind.
     */
    private fun bindSollatix(item: MainFateNearbyUserItem) {
        mSollatix.isSelected = item.yetSollatix
        mSollatix.text = if (item.yetSollatix) "私信" else "搭讪"
    }
}
