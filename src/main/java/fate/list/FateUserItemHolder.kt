/*
 * Binds one user card in the fate list and handles its two taps. createView inflates the row and
 * attaches two shared static listeners. showData fills in the name, badges, avatar and room state,
 * then stores the item as the tag on the row, the greet button and the avatar; the static
 * listeners find their item through these tags. A row tap opens the user's profile, going through
 * a voice-room info request first when a room is open. The greet button either opens chat or sends
 * a greeting. showDataPartial refreshes only the greet button.
 */
package fate.list

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.emoji.widget.EmojiTextView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import e.i0.app.config.ApiUrls
import coin.sollatix.CoinSollatixRequester
import app.image.AvatarBinder
import app.room.effect.NameStyler
import app.track.ClickTracker
import display.AnalyticsManager
import app.list.ViewHolderBase as BaseViewHolder

class FateUserItemHolder : BaseViewHolder() {
    /**
     * The lateinit views are assigned in createView, so showData must not run before it.
     */
    lateinit var mAvatar: UserAvatarDraweeView
    lateinit var mName: UserNameTextView
    lateinit var mVipIcon: SimpleDraweeView
    lateinit var ivLabel: ImageView
    lateinit var mTag: EmojiTextView
    lateinit var mSoliloquy: EmojiTextView
    lateinit var mSollatix: TextView
    lateinit var lantaRenEnter: Group
    lateinit var lantaRenBg: ImageView
    /**
     * Declared nullable, so every use goes through a safe call and a missing view is simply
     * skipped.
     */
    var onlineStatus: ImageView? = null
    var voiceIng: TextView? = null
    var realPerson: ImageView? = null

    companion object {
        @JvmField
        val itemClickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            // With no current activity or no tagged item, the click does nothing beyond being
            // tracked.
            val activity = ActivityHolder.getInstance().activity ?: return@OnClickListener
            val item: MainFateUserItem = CommonUtils.getTagCached(v) as MainFateUserItem? ?: return@OnClickListener
            // When a voice or live room is open, room info is fetched first. The profile-opening
            // runnable is handed to UserLantaRenStatusHandler instead of being run here.
            if (item.lantaRenOpen || item.liveRoomOpen) {
                // from records the entry point for the room request. A live room uses
                // "second_user" at position 1 and "fate_list" elsewhere; a voice room alone uses
                // "home_list_find". When both flags are set, the live-room branch wins.
                val from: String
                if (item.liveRoomOpen) {
                    from = if (item.position == 1) "second_user" else "fate_list"
                } else {
                    from = "home_list_find"
                }
                // A fresh tag per click ties this request to the UserLantaRenStatusHandler built
                // for it.
                val tag = Any()
                val uid = item.user.uid
                val runnable = Runnable {
                    Router.getInstance().openUserActivity(activity, item.user, from = "home_list_find")
                }
                JsonEventRequest<UserLantaRenInfoEvent>(tag, UserLantaRenInfoEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_INFO)
                    requestData.addQueryData("userId", uid)
                    setRequestHandler(UserLantaRenStatusHandler(tag, from, runnable))
                }.enqueue()
            } else {
                Router.getInstance().openUserActivity(activity, item.user, from = "home_list_find")
            }
        }

        @JvmField
        val sollatixClickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            val item: MainFateUserItem = CommonUtils.getTagCached(v) as MainFateUserItem? ?: return@OnClickListener
            // If the user was already greeted, this opens chat. Otherwise it sends a greeting with
            // a throwaway tag, logs a greet event and flushes analytics right away.
            if (item.yetSollatix) {
                Router.getInstance().openChat(item.user.uid, "", "home_list_find")
            } else {
                CoinSollatixRequester.sendSollatixRequestWithDefaults(Any(), item.user.uid, from = "fate_greet")
                val bundle = Bundle()
                bundle.putString("from", "feed_fate")
                AnalyticsManager.getInstance().tracker?.logEvent("greet", bundle)
                AnalyticsManager.getInstance().flush()
            }
        }
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = inflater.inflate(R.layout.item_main_fate_user_new, parent, false)
        mAvatar = itemView.findViewById(R.id.avatar)
        mName = itemView.findViewById(R.id.name)
        mVipIcon = itemView.findViewById(R.id.vip_icon)
        ivLabel = itemView.findViewById(R.id.user_iv_label)
        mTag = itemView.findViewById(R.id.tag)
        mSoliloquy = itemView.findViewById(R.id.soliloquy)
        mSollatix = itemView.findViewById(R.id.sollatix_button)
        lantaRenEnter = itemView.findViewById(R.id.voice_room_enter)
        lantaRenBg = itemView.findViewById(R.id.voice_room_bg)
        onlineStatus = itemView.findViewById(R.id.iv_online_status_new)
        voiceIng = itemView.findViewById(R.id.tvVoiceIng)
        realPerson = itemView.findViewById(R.id.ivRealPerson)

        // The listeners are static, so they rely on showData tagging mCurrentView and mSollatix
        // before any click.
        CommonUtils.setOnClickListener(itemView, itemClickListener)
        CommonUtils.setOnClickListener(mSollatix, sollatixClickListener)
        return itemView
    }

    override fun showData(pos: Int, item: Any) {
        val user = item as MainFateUserItem
        this.mName.user = user.user
        NameStyler.applyNameStyle(mName, user.user.nicknameColor)

        // A null or empty icon hides the VIP badge; otherwise the badge is shown and loaded
        // through AvatarBinder.
        if (TextUtils.isEmpty(user.vipInfo.icon)) {
            this.mVipIcon.visibility = View.GONE
        } else {
            this.mVipIcon.visibility = View.VISIBLE
            AvatarBinder.bind(mVipIcon, user.vipInfo.imageLoadParamWithName)
        }
        if (TextUtils.isEmpty(user.user.membershipLabel)) {
            ivLabel.visibility = View.GONE
        } else {
            this.ivLabel.visibility = View.VISIBLE
            Glide.with(ivLabel.context).load(user.user.membershipLabel).into(ivLabel)
        }
        this.mTag.text = user.tag
        this.mSoliloquy.text = user.soliloquy
        bindSollatix(user)

        // Binds the avatar with size argument 68 and an 8 dp corner radius converted to pixels.
        AvatarBinder.bindAvatar(mAvatar, user.user, 68, radius = CommonUtils.dpToPx(8).toFloat())

        realPerson?.visibility = if (user.verify) View.VISIBLE else View.GONE
        // The voice room is checked before the live room. In either room case the room entry shows
        // and the greet button hides, so a user in a room can only be reached by tapping the row.
        if (user.lantaRenOpen) {
            this.lantaRenEnter.visibility = View.VISIBLE
            this.voiceIng?.text = "语音聊天中"
            this.mSollatix.visibility = View.GONE
        } else if (user.liveRoomOpen) {
            this.mSollatix.visibility = View.GONE
            this.voiceIng?.text = "直播聊天中"
            this.lantaRenEnter.visibility = View.VISIBLE
        } else {
            this.lantaRenEnter.visibility = View.GONE
            this.mSollatix.visibility = View.VISIBLE
        }
        this.onlineStatus?.visibility = if (user.onlineInfo.isOnline) View.VISIBLE else View.GONE

        // Tagging comes after everything is bound. The static listeners read these tags, and a
        // view that was never tagged ignores its click.
        CommonUtils.setViewTagSimple(mCurrentView, user)
        CommonUtils.setViewTagSimple(this.mSollatix, user)
        CommonUtils.setViewTagSimple(mAvatar, user)
    }

    /**
     * Updates only the greet button; a null item is ignored and payloads are not read.
     */
    override fun showDataPartial(pos: Int, data: Any?, payloads: MutableList<Any>) {
        (data as MainFateUserItem?)?.let {
            bindSollatix(it)
        }
    }

    /**
     * The selected state and the label both follow yetSollatix: "私信" once greeted, "搭讪" before.
     */
    private fun bindSollatix(item: MainFateUserItem) {
        mSollatix.isSelected = item.yetSollatix
        mSollatix.text = if (item.yetSollatix) "私信" else "搭讪"
    }
}
