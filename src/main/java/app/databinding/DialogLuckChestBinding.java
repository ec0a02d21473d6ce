/*
 * Stores 35 views and one nested binding under a NestedScrollView root, as final fields set by the
 * public constructor. Nothing is inflated or looked up here and no argument is checked, so whoever
 * builds the binding decides which view each field names. getRoot returns the root typed as
 * NestedScrollView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class DialogLuckChestBinding implements ViewBinding {
    /**
     * NestedScrollView scrolls its single child vertically, so the whole content scrolls as one.
     */
    public final NestedScrollView rootView;
    public final UserAvatarDraweeView avatarChampion;
    public final SimpleDraweeView decorationChampion;
    public final ImageView emptyView;
    public final ImageView imgActivityRules;
    public final ImageView imgChestHunter;
    public final ImageView imgChestWelfare;
    /**
     * SimpleDraweeView is an ImageView subclass, so a drawee passed in an ImageView slot still
     * compiles.
     */
    public final SimpleDraweeView imgChestWelfareOne;
    public final SimpleDraweeView imgChestWelfareTwo;
    public final ImageView imgProbabilityAnnouncement;
    public final SimpleDraweeView imgRareGift;
    public final ImageView imgTabChestType;
    public final ImageView imgTabDateType;
    public final ImageView imgTabRankType;
    /**
     * A nested binding, not a view: its views are reached through its own fields, and its root
     * through getRoot.
     */
    public final UserAvatarItemBinding2 layoutCurUser;
    public final ConstraintLayout layoutEmpty;
    /**
     * Shows no rows until a layout manager and an adapter are set on it.
     */
    public final RecyclerView rvBoard;
    public final TextView tvChampionName;
    public final TextView tvChampionNum;
    public final TextView tvChestWelfareDesOne;
    public final TextView tvChestWelfareDesTwo;
    public final TextView tvChestWelfareNameOne;
    public final TextView tvChestWelfareNameTwo;
    public final TextView tvChestWelfareOneTitle;
    public final TextView tvChestWelfareTwoTitle;
    public final TextView tvRareDes;
    public final TextView tvRareDesConditionOne;
    public final TextView tvRareDesConditionTwo;
    public final TextView tvRareGiftName;
    public final TextView tvRareTitle;
    public final TextView tvRreCondition;
    /**
     * The six v fields are plain View, so anything beyond View methods needs a cast.
     */
    public final View vBoySex;
    public final View vGirlSex;
    public final View vLuckChest;
    public final View vSurpriseChest;
    public final View vToday;
    public final View vYesterday;

    /**
     * The 37 arguments are positional, and the 14 TextViews sit next to each other, so swapping
     * two compiles and binds the wrong text.
     */
    public DialogLuckChestBinding(NestedScrollView rootView, UserAvatarDraweeView avatarChampion, SimpleDraweeView decorationChampion, ImageView emptyView, ImageView imgActivityRules, ImageView imgChestHunter, ImageView imgChestWelfare, SimpleDraweeView imgChestWelfareOne, SimpleDraweeView imgChestWelfareTwo, ImageView imgProbabilityAnnouncement, SimpleDraweeView imgRareGift, ImageView imgTabChestType, ImageView imgTabDateType, ImageView imgTabRankType, UserAvatarItemBinding2 layoutCurUser, ConstraintLayout layoutEmpty, RecyclerView rvBoard, TextView tvChampionName, TextView tvChampionNum, TextView tvChestWelfareDesOne, TextView tvChestWelfareDesTwo, TextView tvChestWelfareNameOne, TextView tvChestWelfareNameTwo, TextView tvChestWelfareOneTitle, TextView tvChestWelfareTwoTitle, TextView tvRareDes, TextView tvRareDesConditionOne, TextView tvRareDesConditionTwo, TextView tvRareGiftName, TextView tvRareTitle, TextView tvRreCondition, View vBoySex, View vGirlSex, View vLuckChest, View vSurpriseChest, View vToday, View vYesterday) {
        this.rootView = rootView;
        this.avatarChampion = avatarChampion;
        this.decorationChampion = decorationChampion;
        this.emptyView = emptyView;
        this.imgActivityRules = imgActivityRules;
        this.imgChestHunter = imgChestHunter;
        this.imgChestWelfare = imgChestWelfare;
        this.imgChestWelfareOne = imgChestWelfareOne;
        this.imgChestWelfareTwo = imgChestWelfareTwo;
        this.imgProbabilityAnnouncement = imgProbabilityAnnouncement;
        this.imgRareGift = imgRareGift;
        this.imgTabChestType = imgTabChestType;
        this.imgTabDateType = imgTabDateType;
        this.imgTabRankType = imgTabRankType;
        this.layoutCurUser = layoutCurUser;
        this.layoutEmpty = layoutEmpty;
        this.rvBoard = rvBoard;
        this.tvChampionName = tvChampionName;
        this.tvChampionNum = tvChampionNum;
        this.tvChestWelfareDesOne = tvChestWelfareDesOne;
        this.tvChestWelfareDesTwo = tvChestWelfareDesTwo;
        this.tvChestWelfareNameOne = tvChestWelfareNameOne;
        this.tvChestWelfareNameTwo = tvChestWelfareNameTwo;
        this.tvChestWelfareOneTitle = tvChestWelfareOneTitle;
        this.tvChestWelfareTwoTitle = tvChestWelfareTwoTitle;
        this.tvRareDes = tvRareDes;
        this.tvRareDesConditionOne = tvRareDesConditionOne;
        this.tvRareDesConditionTwo = tvRareDesConditionTwo;
        this.tvRareGiftName = tvRareGiftName;
        this.tvRareTitle = tvRareTitle;
        this.tvRreCondition = tvRreCondition;
        this.vBoySex = vBoySex;
        this.vGirlSex = vGirlSex;
        this.vLuckChest = vLuckChest;
        this.vSurpriseChest = vSurpriseChest;
        this.vToday = vToday;
        this.vYesterday = vYesterday;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
