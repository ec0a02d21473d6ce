/*
 * Holds direct references to the views of one inflated layout, so callers reach them as fields
 * instead of repeating lookups. The static bind fills them from a dialog layout by id, and getRoot
 * hands back the top FrameLayout. Every field is final and set once in the constructor, so a view
 * that bind passes as null stays null for the binding's whole lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.airbnb.lottie.LottieAnimationView;

public final class AvatarAnimCardBinding implements ViewBinding {

    public final FrameLayout rootLayout;

    /**
     * After bind, avatar and cover hold the left and right avatars (ids avatarLeft and
     * avatarRight), and iconA holds the card image.
     */
    public final SimpleDraweeView avatar;
    public final SimpleDraweeView cover;
    public final LottieAnimationView lottie;

    public final Group badgeGroup;
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final SVGAImageView svga;

    /**
     * bind fills titleText, subtitleText and countText from tvNextStep, tvIKnow and tvOneStep, so
     * these field names do not follow the ids.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;

    public final AnimView animPlayer;

    /**
     * Arguments are positional and several share a type, so swapping two ImageView or TextView
     * arguments still compiles but binds the wrong views.
     */
    public AvatarAnimCardBinding(
            FrameLayout rootLayout,
            SimpleDraweeView avatar,
            SimpleDraweeView cover,
            LottieAnimationView lottie,
            Group badgeGroup, ImageView iconA, ImageView iconB, ImageView iconC, SVGAImageView svga,
            TextView titleText,
            TextView subtitleText,
            TextView countText,
            AnimView animPlayer) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.cover = cover;
        this.lottie = lottie;

        this.badgeGroup = badgeGroup;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.svga = svga;

        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;

        this.animPlayer = animPlayer;
    }

    /**
     * Binds the depth-relationship guide dialog: both avatars, the card image, the SVGA and VAP
     * players and its three step buttons. That layout has no lottie, badge group or second icons.
     */
    public static AvatarAnimCardBinding bind(View root) {
        // The cast throws ClassCastException unless the layout root is a FrameLayout. findViewById
        // returns null for an id the tree lacks, and no lookup here is checked, so such a field
        // silently stays null.
        return new AvatarAnimCardBinding((FrameLayout) root,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatarLeft),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatarRight),
                null, null,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.imgCard), null, null,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.svgaAnimationView),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvNextStep),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvIKnow),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvOneStep),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.vapAnimationView));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
