/*
 * Holds the 24 parts of a layout rooted in a KPSwitchRootFrameLayout. Most are single views; four
 * are nested bindings (activityBannerLayout, chatMediaEmojiLayout, chatMoreDialogLayout,
 * welcomeLayout) whose own fields reach deeper views. Everything arrives through the constructor
 * and is stored unchecked in final fields. Two accessors expose the SVGAImageView and the AnimView
 * a second time under other names.
 */
package app.core.ui.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootFrameLayout;
import in.srain.cube.views.CheckImageButton;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

public final class ChatroomActivityBinding implements ViewBinding {
    public final KPSwitchRootFrameLayout rootView;
    /**
     * Per ActivityBannerLayoutBinding.bind, its rootView and rootLayout are the same view.
     */
    public final ActivityBannerLayoutBinding activityBannerLayout;
    public final LinearLayout allChannelMessagesLayout;
    public final ConstraintLayout bottomLayout;
    public final KPSwitchPanelLinearLayout chatBottomEmojiLayout;
    public final ConstraintLayout chatLayout;
    public final ChatMediaEmojiLayoutBinding chatMediaEmojiLayout;
    public final ChatMoreDialogLayoutBinding chatMoreDialogLayout;
    public final RecyclerView searchStickerRecyclerview;
    /**
     * Held as a ChatroomEnterViewBinding, so that row's avatar, name and badge are reached as
     * welcomeLayout.avatar and so on.
     */
    public final ChatroomEnterViewBinding welcomeLayout;
    /**
     * EmojiEditText renders emoji through EmojiCompat as text is typed.
     */
    public final EmojiEditText editText;
    public final ImageButton emoji;
    public final CheckImageButton gif;
    public final ImageButton gift;
    public final ImageView imgRedDot;
    public final RecyclerView messageRecyclerview;
    public final ImageView newUserGift;
    public final ImageButton redPacket;
    /**
     * A ConstraintLayout Barrier draws nothing; its position follows the edge of the views it
     * references.
     */
    public final Barrier rightBarrier;
    public final TextView send;
    public final SVGAImageView svgaImageView;
    public final ImageButton toastButton;
    public final TextView tvNewGiftOrExpiredTip;
    public final TextView tvRoomBoxUpdate;
    public final AnimView vapAnimationView;

    /**
     * The 25 arguments are positional and several types repeat (four ImageButtons, three
     * TextViews, two RecyclerViews), so a swap still compiles and files a view under the wrong
     * name.
     */
    public ChatroomActivityBinding(KPSwitchRootFrameLayout rootView, ActivityBannerLayoutBinding activityBannerLayout, LinearLayout allChannelMessagesLayout, ConstraintLayout bottomLayout, KPSwitchPanelLinearLayout chatBottomEmojiLayout, ConstraintLayout chatLayout, ChatMediaEmojiLayoutBinding chatMediaEmojiLayout, ChatMoreDialogLayoutBinding chatMoreDialogLayout, RecyclerView searchStickerRecyclerview, ChatroomEnterViewBinding welcomeLayout, EmojiEditText editText, ImageButton emoji, CheckImageButton gif, ImageButton gift, ImageView imgRedDot, RecyclerView messageRecyclerview, ImageView newUserGift, ImageButton redPacket, Barrier rightBarrier, TextView send, SVGAImageView svgaImageView, ImageButton toastButton, TextView tvNewGiftOrExpiredTip, TextView tvRoomBoxUpdate, AnimView vapAnimationView) {
        this.rootView = rootView;
        this.activityBannerLayout = activityBannerLayout;
        this.allChannelMessagesLayout = allChannelMessagesLayout;
        this.bottomLayout = bottomLayout;
        this.chatBottomEmojiLayout = chatBottomEmojiLayout;
        this.chatLayout = chatLayout;
        this.chatMediaEmojiLayout = chatMediaEmojiLayout;
        this.chatMoreDialogLayout = chatMoreDialogLayout;
        this.searchStickerRecyclerview = searchStickerRecyclerview;
        this.welcomeLayout = welcomeLayout;
        this.editText = editText;
        this.emoji = emoji;
        this.gif = gif;
        this.gift = gift;
        this.imgRedDot = imgRedDot;
        this.messageRecyclerview = messageRecyclerview;
        this.newUserGift = newUserGift;
        this.redPacket = redPacket;
        this.rightBarrier = rightBarrier;
        this.send = send;
        this.svgaImageView = svgaImageView;
        this.toastButton = toastButton;
        this.tvNewGiftOrExpiredTip = tvNewGiftOrExpiredTip;
        this.tvRoomBoxUpdate = tvRoomBoxUpdate;
        this.vapAnimationView = vapAnimationView;
    }

    /** The gift players under the names the gift animation callbacks use. */
    public SVGAImageView getGiftView() {
        return svgaImageView;
    }

    /**
     * Fields are final, so this method and vapAnimationView always give the same AnimView.
     */
    public AnimView getGiftBannerView() {
        return vapAnimationView;
    }

    @Override
    public KPSwitchRootFrameLayout getRoot() {
        return rootView;
    }
}
