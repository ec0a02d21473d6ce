package com.obvovik.lanling.databinding;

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

public final class ActivityRoomBinding implements ViewBinding {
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
    public final EditText inputEdit;
    public final SimpleDraweeView ivOneRank;
    public final View ivOneRankFrame;
    public final View ivSendRed;
    public final SimpleDraweeView ivThreeRank;
    public final View ivThreeRankFrame;
    public final SimpleDraweeView ivTwoRank;
    public final View ivTwoRankFrame;
    public final LottieAnimationView lottieTorviLin;
    public final EditText messageInput;
    public final RecyclerView messageList;
    public final View micButton;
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

    public ActivityRoomBinding(FrameLayout rootView, FrameLayout allChannelContainer, View announcementButton, TextView applyCount, FrameLayout auctionAnimationContainer, FrameLayout avRoomBarrageLevelLayout, View bannerLayout, View belvoVexButton, View chatButton, ImageView close, View countDownLayout, TextView countDownText, View dailyMissionLayout, TextView dailyMissionText, TextView familyButton, LottieAnimationView followAnimation, TextView followButton, FrameLayout fragmentContainer, View giftButton, SVGAImageView giftSvgaView, TextView giftTag, View imgRedDot, EditText inputEdit, SimpleDraweeView ivOneRank, View ivOneRankFrame, View ivSendRed, SimpleDraweeView ivThreeRank, View ivThreeRankFrame, SimpleDraweeView ivTwoRank, View ivTwoRankFrame, LottieAnimationView lottieTorviLin, EditText messageInput, RecyclerView messageList, View micButton, SVGAImageView mountSvgaView, View mountTipLayout, TextView mountTipText, View newPeopleGiftButton, TextView onlinePeople, TextView ownerName, TextView roomName, TextView setSeatButton, ImageView share, View titleLayout, View topRankButton, View topRankLayout, TextView tvBoxUpdate, TextView tvGame, AnimView vapAnimationMount, AnimView vapAnimationView, View weddingAnnouncementButton, SimpleDraweeView weddingBackground) {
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
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
