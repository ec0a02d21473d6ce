/*
 * Holds typed references to the auction stage views under a ConstraintLayout root. They fall into
 * groups: the bid action texts, the auctioned user's avatar, border, decoration and name, the
 * goods row, the host and info texts, the bid panel with its rank RecyclerView, and a Lottie
 * ripple. The constructor is the only way in. It stores the 23 arguments as given with no lookup
 * or check, so a null passed in stays null in its field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.feature.view.DecorationLazyLayout;

public final class FragmentAuctionStageBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView actionBiding1;
    public final TextView actionBiding10;
    public final TextView actionNextStage;
    public final ImageView auctionedUserAvatar;
    public final ImageView auctionedUserBorder;
    /**
     * DecorationLazyLayout is a project view type; the binding only keeps the reference and calls
     * nothing on it.
     */
    public final DecorationLazyLayout auctionedUserDecoration;
    public final TextView auctionedUserName;
    /**
     * A LinearLayout container for the bid action texts; this class adds and removes no children.
     */
    public final LinearLayout bidingActions;
    public final TextView bidingGoodsAction;
    public final TextView bidingGoodsGap;
    public final ImageView bidingGoodsIcon;
    public final TextView bidingGoodsName;
    public final TextView bidingHostInfo;
    public final TextView bidingInfoDesc;
    public final TextView bidingInfoName;
    public final TextView bidingItemsTips;
    public final TextView bidingMineBid;
    public final LinearLayout bidingPanel;
    /**
     * Stored bare: this class sets no adapter or layout manager on the rank list.
     */
    public final RecyclerView bidingRankList;
    public final TextView info;
    public final TextView info2;
    public final LottieAnimationView ripple;

    public FragmentAuctionStageBinding(ConstraintLayout rootView, TextView actionBiding1, TextView actionBiding10, TextView actionNextStage, ImageView auctionedUserAvatar, ImageView auctionedUserBorder, DecorationLazyLayout auctionedUserDecoration, TextView auctionedUserName, LinearLayout bidingActions, TextView bidingGoodsAction, TextView bidingGoodsGap, ImageView bidingGoodsIcon, TextView bidingGoodsName, TextView bidingHostInfo, TextView bidingInfoDesc, TextView bidingInfoName, TextView bidingItemsTips, TextView bidingMineBid, LinearLayout bidingPanel, RecyclerView bidingRankList, TextView info, TextView info2, LottieAnimationView ripple) {
        this.rootView = rootView;
        this.actionBiding1 = actionBiding1;
        this.actionBiding10 = actionBiding10;
        this.actionNextStage = actionNextStage;
        this.auctionedUserAvatar = auctionedUserAvatar;
        this.auctionedUserBorder = auctionedUserBorder;
        this.auctionedUserDecoration = auctionedUserDecoration;
        this.auctionedUserName = auctionedUserName;
        this.bidingActions = bidingActions;
        this.bidingGoodsAction = bidingGoodsAction;
        this.bidingGoodsGap = bidingGoodsGap;
        this.bidingGoodsIcon = bidingGoodsIcon;
        this.bidingGoodsName = bidingGoodsName;
        this.bidingHostInfo = bidingHostInfo;
        this.bidingInfoDesc = bidingInfoDesc;
        this.bidingInfoName = bidingInfoName;
        this.bidingItemsTips = bidingItemsTips;
        this.bidingMineBid = bidingMineBid;
        this.bidingPanel = bidingPanel;
        this.bidingRankList = bidingRankList;
        this.info = info;
        this.info2 = info2;
        this.ripple = ripple;
    }

    /**
     * Returns the root passed to the constructor, typed as ConstraintLayout so callers need no
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
