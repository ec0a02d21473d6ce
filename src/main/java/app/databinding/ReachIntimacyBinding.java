/*
 * Holds the views of an intimacy-level page: two avatars, level and count texts, progress bars
 * with top and bottom variants, lottery and prize-pool controls, a privilege list, a toolbar and
 * an included banner layout held as its own binding. Views arrive ready-made through the
 * constructor, which stores them unchecked. The getters after getRoot give second names to some
 * fields and return the same objects, so a change made through either name shows in both.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.core.ui.databinding.ActivityBannerLayoutBinding;
import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class ReachIntimacyBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A nested binding, not a view: its views are reached through this object's own fields.
     */
    public final ActivityBannerLayoutBinding activityBannerLayout;
    public final UserAvatarDraweeView avatarLeft;
    public final UserAvatarDraweeView avatarRight;
    public final ConstraintLayout clHeartLottery;
    public final ConstraintLayout clProgress;
    public final TextView currentLevel;
    public final FrameLayout flIntimacyLottery;
    public final FrameLayout flLackIntimacy;
    public final FrameLayout flLackIntimacyBottom;
    public final FrameLayout flTopAvatar;
    public final ImageView imgSeePrizePool;
    public final ImageView imgSlide;
    public final ImageView imgSlideBottom;
    public final TextView nextLevel;
    public final ProgressBar progressBar;
    public final ProgressBar progressBarBottom;
    public final RecyclerView rvPrivilege;
    public final Toolbar toolbar;
    public final TextView tvCurrentLevel;
    public final TextView tvDay;
    public final TextView tvDeclineTips;
    public final TextView tvDrawNum;
    public final TextView tvIntimacyNum;
    public final TextView tvLackIntimacyNuBottom;
    public final TextView tvLackIntimacyNum;
    public final TextView tvLottery;
    public final TextView tvNextLevel;

    /**
     * No lookup method exists here, so the caller must find all 28 views itself; many neighbouring
     * parameters share a type, so a swapped argument still compiles and the order must match the
     * parameter list exactly.
     */
    public ReachIntimacyBinding(ConstraintLayout rootView, ActivityBannerLayoutBinding activityBannerLayout, UserAvatarDraweeView avatarLeft, UserAvatarDraweeView avatarRight, ConstraintLayout clHeartLottery, ConstraintLayout clProgress, TextView currentLevel, FrameLayout flIntimacyLottery, FrameLayout flLackIntimacy, FrameLayout flLackIntimacyBottom, FrameLayout flTopAvatar, ImageView imgSeePrizePool, ImageView imgSlide, ImageView imgSlideBottom, TextView nextLevel, ProgressBar progressBar, ProgressBar progressBarBottom, RecyclerView rvPrivilege, Toolbar toolbar, TextView tvCurrentLevel, TextView tvDay, TextView tvDeclineTips, TextView tvDrawNum, TextView tvIntimacyNum, TextView tvLackIntimacyNuBottom, TextView tvLackIntimacyNum, TextView tvLottery, TextView tvNextLevel) {
        this.rootView = rootView;
        this.activityBannerLayout = activityBannerLayout;
        this.avatarLeft = avatarLeft;
        this.avatarRight = avatarRight;
        this.clHeartLottery = clHeartLottery;
        this.clProgress = clProgress;
        this.currentLevel = currentLevel;
        this.flIntimacyLottery = flIntimacyLottery;
        this.flLackIntimacy = flLackIntimacy;
        this.flLackIntimacyBottom = flLackIntimacyBottom;
        this.flTopAvatar = flTopAvatar;
        this.imgSeePrizePool = imgSeePrizePool;
        this.imgSlide = imgSlide;
        this.imgSlideBottom = imgSlideBottom;
        this.nextLevel = nextLevel;
        this.progressBar = progressBar;
        this.progressBarBottom = progressBarBottom;
        this.rvPrivilege = rvPrivilege;
        this.toolbar = toolbar;
        this.tvCurrentLevel = tvCurrentLevel;
        this.tvDay = tvDay;
        this.tvDeclineTips = tvDeclineTips;
        this.tvDrawNum = tvDrawNum;
        this.tvIntimacyNum = tvIntimacyNum;
        this.tvLackIntimacyNuBottom = tvLackIntimacyNuBottom;
        this.tvLackIntimacyNum = tvLackIntimacyNum;
        this.tvLottery = tvLottery;
        this.tvNextLevel = tvNextLevel;
    }

    /**
     * The root comes back as ConstraintLayout, narrower than the View the interface declares.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    // The names the intimacy page's event handler uses.

    public FrameLayout getBtnLuckDraw() {
        // The luck-draw button is the lottery frame, so a click listener set through this name
        // lands on flIntimacyLottery.
        return flIntimacyLottery;
    }

    public UserAvatarDraweeView getIvLeftAvatar() {
        return avatarLeft;
    }

    public UserAvatarDraweeView getIvRightAvatar() {
        return avatarRight;
    }

    public RecyclerView getRvPrivileges() {
        return rvPrivilege;
    }

    public TextView getTvFriendDays() {
        // The friend-day count is shown in tvDay.
        return tvDay;
    }

    public TextView getTvIntimacy() {
        return tvIntimacyNum;
    }

    public TextView getTvLevel() {
        // Returns tvCurrentLevel, not the similarly named currentLevel field.
        return tvCurrentLevel;
    }

    public TextView getTvUpgradeValue() {
        // Upgrade value and need value are two different texts: this one is tvLackIntimacyNum,
        // while the next getter returns the bottom variant tvLackIntimacyNuBottom.
        return tvLackIntimacyNum;
    }

    public TextView getTvNeedValue() {
        return tvLackIntimacyNuBottom;
    }

    public TextView getTvRemainingTimes() {
        return tvDrawNum;
    }

    public TextView getTvUpgradeStatus() {
        // Upgrade status returns nextLevel, not tvNextLevel, so setting text through this getter
        // leaves tvNextLevel untouched.
        return nextLevel;
    }
}
