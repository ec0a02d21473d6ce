/*
 * Holds direct references to the views of the room screen layout, so the screen can reach them
 * without repeated lookups. inflate builds the layout with no parent and passes the root to bind.
 * bind looks up each id under that root and hands the results to the constructor in a fixed order.
 * The constructor stores them and then looks up one more view, the chat unread count, by itself.
 * No lookup here is null-checked, so a view missing from the layout leaves its field null instead
 * of failing at bind time.
 */
package com.obvovik.lanling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.weldeto.haitangjiaoyou.R;

public final class ActivityRoomBinding implements ViewBinding {
    /**
     * The inflated layout root; getRoot returns it, and the constructor searches under it for
     * chatUnreadCount.
     */
    public final FrameLayout rootView;
    public final FrameLayout allChannelContainer;
    public final View announcementButton;
    public final TextView applyCount;
    public final FrameLayout auctionAnimationContainer;
    public final FrameLayout avRoomBarrageLevelLayout;
    public final View bannerLayout;
    public final View belvoVexButton;
    public final View chatButton;
    public final ImageView close;
    public final View countDownLayout;
    public final TextView countDownText;
    public final View dailyMissionLayout;
    public final TextView dailyMissionText;
    public final TextView familyButton;
    public final LottieAnimationView followAnimation;
    public final TextView followButton;
    public final FrameLayout fragmentContainer;
    public final View giftButton;
    public final SVGAImageView giftSvgaView;
    public final TextView giftTag;
    public final View imgRedDot;
    /** The message field (message_input), under the name the @ handler writes to. */
    public final EditText inputEdit;
    /**
     * Rank slots come in pairs: each SimpleDraweeView has a matching ImageView bound from the same
     * id with a _frame suffix, for one, two and three.
     */
    public final SimpleDraweeView ivOneRank;
    public final ImageView ivOneRankFrame;
    public final View ivSendRed;
    public final SimpleDraweeView ivThreeRank;
    public final ImageView ivThreeRankFrame;
    public final SimpleDraweeView ivTwoRank;
    public final ImageView ivTwoRankFrame;
    public final LottieAnimationView lottieTorviLin;
    /**
     * Bound from the same message_input id as inputEdit, so both fields point at one EditText, and
     * text written through either reads back through the other.
     */
    public final EditText messageInput;
    public final RecyclerView messageList;
    public final TextView micButton;
    /**
     * Not a constructor argument: the constructor fills it by looking up chat_unread_count under
     * rootView, and it stays null when the layout lacks that id.
     */
    public final TextView chatUnreadCount;
    public final SVGAImageView mountSvgaView;
    public final View mountTipLayout;
    public final TextView mountTipText;
    public final View newPeopleGiftButton;
    public final TextView onlinePeople;
    public final TextView ownerName;
    public final TextView roomName;
    public final TextView setSeatButton;
    public final ImageView share;
    public final View titleLayout;
    public final View topRankButton;
    public final View topRankLayout;
    public final TextView tvBoxUpdate;
    public final TextView tvGame;
    public final AnimView vapAnimationMount;
    public final AnimView vapAnimationView;
    public final View weddingAnnouncementButton;
    public final SimpleDraweeView weddingBackground;

    /**
     * Arguments are stored in parameter order, and many share a type (View, TextView,
     * FrameLayout). Two swapped arguments of one type still compile but wire a field to the wrong
     * view, so bind's argument order must match this list exactly.
     */
    public ActivityRoomBinding(FrameLayout rootView, FrameLayout allChannelContainer, View announcementButton, TextView applyCount, FrameLayout auctionAnimationContainer, FrameLayout avRoomBarrageLevelLayout, View bannerLayout, View belvoVexButton, View chatButton, ImageView close, View countDownLayout, TextView countDownText, View dailyMissionLayout, TextView dailyMissionText, TextView familyButton, LottieAnimationView followAnimation, TextView followButton, FrameLayout fragmentContainer, View giftButton, SVGAImageView giftSvgaView, TextView giftTag, View imgRedDot, EditText inputEdit, SimpleDraweeView ivOneRank, ImageView ivOneRankFrame, View ivSendRed, SimpleDraweeView ivThreeRank, ImageView ivThreeRankFrame, SimpleDraweeView ivTwoRank, ImageView ivTwoRankFrame, LottieAnimationView lottieTorviLin, EditText messageInput, RecyclerView messageList, TextView micButton, SVGAImageView mountSvgaView, View mountTipLayout, TextView mountTipText, View newPeopleGiftButton, TextView onlinePeople, TextView ownerName, TextView roomName, TextView setSeatButton, ImageView share, View titleLayout, View topRankButton, View topRankLayout, TextView tvBoxUpdate, TextView tvGame, AnimView vapAnimationMount, AnimView vapAnimationView, View weddingAnnouncementButton, SimpleDraweeView weddingBackground) {
        this.rootView = rootView;
        this.allChannelContainer = allChannelContainer;
        this.announcementButton = announcementButton;
        this.applyCount = applyCount;
        this.auctionAnimationContainer = auctionAnimationContainer;
        this.avRoomBarrageLevelLayout = avRoomBarrageLevelLayout;
        this.bannerLayout = bannerLayout;
        this.belvoVexButton = belvoVexButton;
        this.chatButton = chatButton;
        this.close = close;
        this.countDownLayout = countDownLayout;
        this.countDownText = countDownText;
        this.dailyMissionLayout = dailyMissionLayout;
        this.dailyMissionText = dailyMissionText;
        this.familyButton = familyButton;
        this.followAnimation = followAnimation;
        this.followButton = followButton;
        this.fragmentContainer = fragmentContainer;
        this.giftButton = giftButton;
        this.giftSvgaView = giftSvgaView;
        this.giftTag = giftTag;
        this.imgRedDot = imgRedDot;
        this.inputEdit = inputEdit;
        this.ivOneRank = ivOneRank;
        this.ivOneRankFrame = ivOneRankFrame;
        this.ivSendRed = ivSendRed;
        this.ivThreeRank = ivThreeRank;
        this.ivThreeRankFrame = ivThreeRankFrame;
        this.ivTwoRank = ivTwoRank;
        this.ivTwoRankFrame = ivTwoRankFrame;
        this.lottieTorviLin = lottieTorviLin;
        this.messageInput = messageInput;
        this.messageList = messageList;
        this.micButton = micButton;
        this.mountSvgaView = mountSvgaView;
        this.mountTipLayout = mountTipLayout;
        this.mountTipText = mountTipText;
        this.newPeopleGiftButton = newPeopleGiftButton;
        this.onlinePeople = onlinePeople;
        this.ownerName = ownerName;
        this.roomName = roomName;
        this.setSeatButton = setSeatButton;
        this.share = share;
        this.titleLayout = titleLayout;
        this.topRankButton = topRankButton;
        this.topRankLayout = topRankLayout;
        this.tvBoxUpdate = tvBoxUpdate;
        this.tvGame = tvGame;
        this.vapAnimationMount = vapAnimationMount;
        this.vapAnimationView = vapAnimationView;
        this.weddingAnnouncementButton = weddingAnnouncementButton;
        this.weddingBackground = weddingBackground;
        // Runs after all arguments are stored and reads the already assigned rootView, so even a
        // binding built directly through this constructor finds the unread count view in the same
        // tree.
        this.chatUnreadCount = rootView.findViewById(R.id.chat_unread_count);
    }

    /**
     * Narrows the return type to FrameLayout, so callers get the root without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attach, so the returned root has no parent and its
     * layout_ attributes have no parent to apply to; the caller must add it, for example as a
     * content view.
     */
    public static ActivityRoomBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_room, null, false));
    }

    /**
     * Expects a root already inflated from the room layout; each lookup searches the root's whole
     * subtree, and an id that is not found yields null in its field rather than an error here.
     */
    public static ActivityRoomBinding bind(View root) {
        // The first argument casts root itself, so a root that is not a FrameLayout throws
        // ClassCastException. Each later cast applies to a lookup result: a null result casts
        // without error, but a found view of another type throws. Arguments follow the
        // constructor's parameters one by one, with message_input passed twice, once for inputEdit
        // and once for messageInput.
        return new ActivityRoomBinding((FrameLayout) root,
                (FrameLayout) root.findViewById(R.id.all_channel_container),
                (View) root.findViewById(R.id.announcement_button),
                (TextView) root.findViewById(R.id.apply_count),
                (FrameLayout) root.findViewById(R.id.auction_animation_container),
                (FrameLayout) root.findViewById(R.id.av_room_barrage_level_layout),
                (View) root.findViewById(R.id.banner_layout),
                (View) root.findViewById(R.id.belvo_vex_button),
                (View) root.findViewById(R.id.chat_button),
                (ImageView) root.findViewById(R.id.close),
                (View) root.findViewById(R.id.count_down_layout),
                (TextView) root.findViewById(R.id.count_down_text),
                (View) root.findViewById(R.id.daily_mission_layout),
                (TextView) root.findViewById(R.id.daily_mission_text),
                (TextView) root.findViewById(R.id.family_button),
                (LottieAnimationView) root.findViewById(R.id.follow_animation),
                (TextView) root.findViewById(R.id.follow_button),
                (FrameLayout) root.findViewById(R.id.fragment_container),
                (View) root.findViewById(R.id.gift_button),
                (SVGAImageView) root.findViewById(R.id.gift_svga_view),
                (TextView) root.findViewById(R.id.gift_tag),
                (View) root.findViewById(R.id.img_red_dot),
                (EditText) root.findViewById(R.id.message_input),
                (SimpleDraweeView) root.findViewById(R.id.iv_one_rank),
                (ImageView) root.findViewById(R.id.iv_one_rank_frame),
                (View) root.findViewById(R.id.iv_send_red),
                (SimpleDraweeView) root.findViewById(R.id.iv_three_rank),
                (ImageView) root.findViewById(R.id.iv_three_rank_frame),
                (SimpleDraweeView) root.findViewById(R.id.iv_two_rank),
                (ImageView) root.findViewById(R.id.iv_two_rank_frame),
                (LottieAnimationView) root.findViewById(R.id.lottie_torvi_lin),
                (EditText) root.findViewById(R.id.message_input),
                (RecyclerView) root.findViewById(R.id.message_list),
                (TextView) root.findViewById(R.id.mic_button),
                (SVGAImageView) root.findViewById(R.id.mount_svga_view),
                (View) root.findViewById(R.id.mount_tip_layout),
                (TextView) root.findViewById(R.id.mount_tip_text),
                (View) root.findViewById(R.id.new_people_gift_button),
                (TextView) root.findViewById(R.id.online_people),
                (TextView) root.findViewById(R.id.owner_name),
                (TextView) root.findViewById(R.id.room_name),
                (TextView) root.findViewById(R.id.set_seat_button),
                (ImageView) root.findViewById(R.id.share),
                (View) root.findViewById(R.id.title_layout),
                (View) root.findViewById(R.id.top_rank_button),
                (View) root.findViewById(R.id.top_rank_layout),
                (TextView) root.findViewById(R.id.tv_box_update),
                (TextView) root.findViewById(R.id.tv_game),
                (AnimView) root.findViewById(R.id.vap_animation_mount),
                (AnimView) root.findViewById(R.id.vap_animation_view),
                (View) root.findViewById(R.id.wedding_announcement_button),
                (SimpleDraweeView) root.findViewById(R.id.wedding_background));
    }
}
