/*
 * Hosts the chat room screen by inflating the chatroom layout on the first read of a lazy value,
 * binding each child view by hand into nested binding objects, and passing the resulting
 * ChatroomActivityBinding to a ChatRoomViewController. Screen behavior lives in that controller,
 * typed here as ChatroomView, and the activity only forwards back presses and the pause, resume,
 * stop and destroy callbacks to it. Setup happens in onCreateSafelyAfterAppFinishInit, so until
 * that runs the controller is null and each forwarded callback is skipped. Any view missing from
 * the layout, or any root of a different type than its cast, makes the first read of the binding
 * throw.
 */
package com.obvovik.lanling.feature.chatroom.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.ToolbarActivity
import app.core.ui.databinding.ActivityBannerLayoutBinding
import app.core.ui.databinding.ChatMediaEmojiLayoutBinding
import app.core.ui.databinding.ChatMoreDialogLayoutBinding
import app.core.ui.databinding.ChatroomActivityBinding
import app.core.ui.databinding.ChatroomEnterViewBinding
import app.chatroom.view.ChatroomView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import cn.dreamtobe.kpswitch.widget.KPSwitchRootFrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.weldeto.haitangjiaoyou.R
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import `in`.srain.cube.views.CheckImageButton
import app.util.ext.createLazy

/**
 * The lifecycle overrides call super first and the controller second, so the controller sees each
 * callback after the base activity has handled it.
 */
class ChatRoomActivity : ToolbarActivity() {

    /**
     * Assigned only in onCreateSafelyAfterAppFinishInit and never cleared here, so after onDestroy
     * it still references the destroyed controller.
     */
    private var controller: ChatroomView? = null

    // Inflates the layout and binds its views, failing on the first one that is missing
    private val viewBindingLazy = createLazy {
        // Runs on the first read of the lazy value and uses the activity's layoutInflater. The
        // layout is inflated with no parent, which leaves the root's layout params to
        // setContentView.
        val view = layoutInflater.inflate(R.layout.chatroom_activity, null, false)
        val activityBannerLayout = view.findViewById<View>(R.id.activity_banner_layout)
            ?: throw NullPointerException("Missing required view with ID: activityBannerLayout")
        // The banner include is bound with the generated bind helper, while the other includes
        // below are assembled by hand.
        val activityBanner = ActivityBannerLayoutBinding.bind(activityBannerLayout)
        val allChannelMessagesLayout = view.findViewById<LinearLayout>(R.id.all_channel_messages_layout)
            ?: throw NullPointerException("Missing required view with ID: allChannelMessagesLayout")
        val bottomLayout = view.findViewById<ConstraintLayout>(R.id.bottom_layout)
            ?: throw NullPointerException("Missing required view with ID: bottomLayout")
        val chatBottomEmojiLayout = view.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
            ?: throw NullPointerException("Missing required view with ID: chatBottomEmojiLayout")
        val chatLayout = view.findViewById<ConstraintLayout>(R.id.chat_layout)
            ?: throw NullPointerException("Missing required view with ID: chatLayout")
        val chatMediaEmojiView = view.findViewById<View>(R.id.chat_media_emoji_layout)
            ?: throw NullPointerException("Missing required view with ID: chatMediaEmojiLayout")
        val chatEmojiViewPager = chatMediaEmojiView.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager)
            ?: throw NullPointerException("Missing required view with ID: chatEmojiViewPager")
        // View.findViewById checks the view itself before its children, and chatMediaEmojiView
        // already carries this id, so this lookup returns chatMediaEmojiView itself.
        val chatMediaEmojiLayout = chatMediaEmojiView.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout)
            ?: throw NullPointerException("Missing required view with ID: chatMediaEmojiLayout")
        // The include's root must be a RelativeLayout or this cast throws ClassCastException.
        val chatMediaEmoji = ChatMediaEmojiLayoutBinding(chatMediaEmojiView as RelativeLayout,
            chatEmojiViewPager, chatMediaEmojiLayout)
        val chatMoreDialogView = view.findViewById<View>(R.id.chat_more_dialog_layout)
            ?: throw NullPointerException("Missing required view with ID: chatMoreDialogLayout")
        // The same self-match as the emoji include applies here: the view already found under
        // chat_more_dialog_layout is returned again.
        val chatMoreDialogLayout = chatMoreDialogView.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout)
            ?: throw NullPointerException("Missing required view with ID: chatMoreDialogLayout")
        val toast = chatMoreDialogView.findViewById<TextView>(R.id.toast)
            ?: throw NullPointerException("Missing required view with ID: toast")
        // This cast needs the include's root to be a FlexboxLayout.
        val chatMoreDialog = ChatMoreDialogLayoutBinding(chatMoreDialogView as FlexboxLayout,
            chatMoreDialogLayout, toast)
        val chatSearchStickerRecyclerView = view.findViewById<RecyclerView>(R.id.chat_search_sticker_recycler_view)
            ?: throw NullPointerException("Missing required view with ID: chatSearchStickerRecyclerView")
        // The entry banner's five children are searched inside this include and not the whole
        // tree, so matching ids elsewhere in the layout cannot be picked up.
        val chatroomEnterView = view.findViewById<View>(R.id.chatroom_enter_view)
            ?: throw NullPointerException("Missing required view with ID: chatroomEnterView")
        val avatar = chatroomEnterView.findViewById<UserAvatarDraweeView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: avatar")
        val desc = chatroomEnterView.findViewById<EmojiTextView>(R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: desc")
        val generosityLevel = chatroomEnterView.findViewById<TextView>(R.id.generosity_level)
            ?: throw NullPointerException("Missing required view with ID: generosityLevel")
        val name = chatroomEnterView.findViewById<UserNameTextView>(R.id.name)
            ?: throw NullPointerException("Missing required view with ID: name")
        val vipIcon = chatroomEnterView.findViewById<SimpleDraweeView>(R.id.vip_icon)
            ?: throw NullPointerException("Missing required view with ID: vipIcon")
        // The enter view's root must be a ConstraintLayout.
        val chatroomEnter = ChatroomEnterViewBinding(chatroomEnterView as ConstraintLayout,
            avatar, desc, generosityLevel, name, vipIcon)
        // The remaining views are searched across the whole inflated tree, and findViewById
        // returns the first match, so each of these ids must be unique there or a different view
        // gets bound.
        val editText = view.findViewById<EmojiEditText>(R.id.edit_text)
            ?: throw NullPointerException("Missing required view with ID: editText")
        val emoji = view.findViewById<ImageButton>(R.id.emoji)
            ?: throw NullPointerException("Missing required view with ID: ")
        val gif = view.findViewById<CheckImageButton>(R.id.gif)
            ?: throw NullPointerException("Missing required view with ID: gif")
        val gift = view.findViewById<ImageButton>(R.id.gift)
            ?: throw NullPointerException("Missing required view with ID: gift")
        val imgRedDot = view.findViewById<ImageView>(R.id.imgRedDot)
            ?: throw NullPointerException("Missing required view with ID: imgRedDot")
        val messageRecyclerview = view.findViewById<RecyclerView>(R.id.message_recyclerview)
            ?: throw NullPointerException("Missing required view with ID: messageRecyclerview")
        val newUserGift = view.findViewById<ImageView>(R.id.newUserGift)
            ?: throw NullPointerException("Missing required view with ID: newUserGift")
        val redPacket = view.findViewById<ImageButton>(R.id.red_packet)
            ?: throw NullPointerException("Missing required view with ID: redPacket")
        val rightBarrier = view.findViewById<Barrier>(R.id.right_barrier)
            ?: throw NullPointerException("Missing required view with ID: rightBarrier")
        val send = view.findViewById<TextView>(R.id.send)
            ?: throw NullPointerException("Missing required view with ID: send")
        val svgaAnimationView = view.findViewById<SVGAImageView>(R.id.svga_animation_view)
            ?: throw NullPointerException("Missing required view with ID: svgaAnimationView")
        val toastButton = view.findViewById<ImageButton>(R.id.toast_button)
            ?: throw NullPointerException("Missing required view with ID: toastButton")
        val tvNewGiftOrExpiredTip = view.findViewById<TextView>(R.id.tvNewGiftOrExpiredTip)
            ?: throw NullPointerException("Missing required view with ID: tvNewGiftOrExpiredTip")
        val tvRoomBoxUpdate = view.findViewById<TextView>(R.id.tvRoomBoxUpdate)
            ?: throw NullPointerException("Missing required view with ID: tvRoomBoxUpdate")
        val vapAnimationView = view.findViewById<AnimView>(R.id.vap_animation_view)
            ?: throw NullPointerException("Missing required view with ID: vapAnimationView")
        // The lambda's last expression becomes the lazy value. The root must be a
        // KPSwitchRootFrameLayout, and the arguments must stay in the order of the binding
        // constructor's parameters.
        ChatroomActivityBinding(view as KPSwitchRootFrameLayout,
            activityBanner, allChannelMessagesLayout, bottomLayout, chatBottomEmojiLayout, chatLayout,
            chatMediaEmoji, chatMoreDialog, chatSearchStickerRecyclerView, chatroomEnter, editText, emoji,
            gif, gift, imgRedDot, messageRecyclerview, newUserGift, redPacket, rightBarrier, send,
            svgaAnimationView, toastButton, tvNewGiftOrExpiredTip, tvRoomBoxUpdate, vapAnimationView)
    }

    /**
     * A controller that returns true has consumed the back press and super is skipped; with no
     * controller or a false result, the default back handling runs.
     */
    override fun onBackPressed() {
        if (null != this.controller && this.controller!!.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        // The base call runs first, so base-class setup is complete before the status bar and the
        // content are changed.
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        this.setLightStatusBar()
        // The first read of viewBindingLazy.value happens here and triggers the inflation and
        // every view lookup, so a missing view fails at this point.
        this.setContentView(this.viewBindingLazy.value.root)
        // initToolbar is called only after setContentView, once the inflated views are attached to
        // the activity.
        this.initToolbar()
        // The controller gets its binding from the same lazy value whose root was just set as
        // content, so it drives the views already on screen. It is created last, after the
        // toolbar.
        this.controller = ChatRoomViewController(this, this.viewBindingLazy.value)
    }

    /**
     * super.onDestroy runs before the controller's onDestroy, so the controller tears down after
     * the base activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != this.controller) {
            this.controller!!.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // Skipped when onCreateSafelyAfterAppFinishInit never created the controller.
        if (null != this.controller) {
            this.controller!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The controller is resumed only after super.onResume has returned.
        if (null != this.controller) {
            this.controller!!.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        // As with the other callbacks, the controller's onStop follows super.
        if (null != this.controller) {
            this.controller!!.onStop()
        }
    }
}
