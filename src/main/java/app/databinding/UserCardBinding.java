/*
 * Holds the 34 views of one layout with a LinearLayout root. Three parallel slots, left, right and
 * content, each carry the same eight views in the same order: avatar, badge, decoration, name,
 * info, Lottie animation, status image and label. Three icons, a top icon, three ConstraintLayout
 * groups, a content ConstraintLayout and a RecyclerView complete it. Nothing here inflates or
 * looks up views, so the caller supplies all 34 and decides which may be null.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class UserCardBinding implements ViewBinding {
    public final android.widget.LinearLayout rootLayout;
    /**
     * The three icons come straight after the root in the constructor, before the left slot's
     * avatar.
     */
    public final android.widget.ImageView leftIcon;
    public final android.widget.ImageView centerIcon;
    public final android.widget.ImageView rightIcon;
    public final com.obvovik.lanling.view.UserAvatarDraweeView leftAvatar;
    public final android.widget.ImageView leftBadge;
    public final com.obvovik.lanling.feature.view.DecorationLayout leftDecoration;
    public final android.widget.TextView leftName;
    public final android.widget.TextView leftInfo;
    public final com.airbnb.lottie.LottieAnimationView leftAnimation;
    public final android.widget.ImageView leftStatus;
    public final android.widget.TextView leftLabel;
    /**
     * topIcon sits between the left and right slots in the parameter list, so the right slot's
     * eight arguments start one position after the left slot ends.
     */
    public final android.widget.ImageView topIcon;
    public final com.obvovik.lanling.view.UserAvatarDraweeView rightAvatar;
    public final android.widget.ImageView rightBadge;
    public final com.obvovik.lanling.feature.view.DecorationLayout rightDecoration;
    public final android.widget.TextView rightName;
    public final android.widget.TextView rightInfo;
    public final com.airbnb.lottie.LottieAnimationView rightAnimation;
    public final android.widget.ImageView rightStatus;
    public final android.widget.TextView rightLabel;
    /**
     * Each is a ConstraintLayout Group; changing a Group's visibility or elevation applies it to
     * every view the Group references.
     */
    public final androidx.constraintlayout.widget.Group leftGroup;
    public final androidx.constraintlayout.widget.Group centerGroup;
    public final androidx.constraintlayout.widget.Group rightGroup;
    /**
     * The only ConstraintLayout field; the content slot's eight views follow it in the parameter
     * list.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final com.obvovik.lanling.view.UserAvatarDraweeView contentAvatar;
    public final android.widget.ImageView contentBadge;
    public final com.obvovik.lanling.feature.view.DecorationLayout contentDecoration;
    public final android.widget.TextView contentName;
    public final android.widget.TextView contentInfo;
    public final com.airbnb.lottie.LottieAnimationView contentAnimation;
    public final android.widget.ImageView contentStatus;
    public final android.widget.TextView contentLabel;
    /**
     * The last argument and the only RecyclerView.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerList;

    /**
     * With 34 positional arguments and the three slots sharing types position for position,
     * passing the left views where the right ones belong compiles and silently swaps the two
     * sides; keeping the order avatar, badge, decoration, name, info, animation, status, label
     * within each slot avoids that.
     */
    public UserCardBinding(android.widget.LinearLayout rootLayout, android.widget.ImageView leftIcon, android.widget.ImageView centerIcon, android.widget.ImageView rightIcon, com.obvovik.lanling.view.UserAvatarDraweeView leftAvatar, android.widget.ImageView leftBadge, com.obvovik.lanling.feature.view.DecorationLayout leftDecoration, android.widget.TextView leftName, android.widget.TextView leftInfo, com.airbnb.lottie.LottieAnimationView leftAnimation, android.widget.ImageView leftStatus, android.widget.TextView leftLabel, android.widget.ImageView topIcon, com.obvovik.lanling.view.UserAvatarDraweeView rightAvatar, android.widget.ImageView rightBadge, com.obvovik.lanling.feature.view.DecorationLayout rightDecoration, android.widget.TextView rightName, android.widget.TextView rightInfo, com.airbnb.lottie.LottieAnimationView rightAnimation, android.widget.ImageView rightStatus, android.widget.TextView rightLabel, androidx.constraintlayout.widget.Group leftGroup, androidx.constraintlayout.widget.Group centerGroup, androidx.constraintlayout.widget.Group rightGroup, androidx.constraintlayout.widget.ConstraintLayout contentLayout, com.obvovik.lanling.view.UserAvatarDraweeView contentAvatar, android.widget.ImageView contentBadge, com.obvovik.lanling.feature.view.DecorationLayout contentDecoration, android.widget.TextView contentName, android.widget.TextView contentInfo, com.airbnb.lottie.LottieAnimationView contentAnimation, android.widget.ImageView contentStatus, android.widget.TextView contentLabel, androidx.recyclerview.widget.RecyclerView recyclerList) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.centerIcon = centerIcon;
        this.rightIcon = rightIcon;
        this.leftAvatar = leftAvatar;
        this.leftBadge = leftBadge;
        this.leftDecoration = leftDecoration;
        this.leftName = leftName;
        this.leftInfo = leftInfo;
        this.leftAnimation = leftAnimation;
        this.leftStatus = leftStatus;
        this.leftLabel = leftLabel;
        this.topIcon = topIcon;
        this.rightAvatar = rightAvatar;
        this.rightBadge = rightBadge;
        this.rightDecoration = rightDecoration;
        this.rightName = rightName;
        this.rightInfo = rightInfo;
        this.rightAnimation = rightAnimation;
        this.rightStatus = rightStatus;
        this.rightLabel = rightLabel;
        this.leftGroup = leftGroup;
        this.centerGroup = centerGroup;
        this.rightGroup = rightGroup;
        this.contentLayout = contentLayout;
        this.contentAvatar = contentAvatar;
        this.contentBadge = contentBadge;
        this.contentDecoration = contentDecoration;
        this.contentName = contentName;
        this.contentInfo = contentInfo;
        this.contentAnimation = contentAnimation;
        this.contentStatus = contentStatus;
        this.contentLabel = contentLabel;
        this.recyclerList = recyclerList;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
