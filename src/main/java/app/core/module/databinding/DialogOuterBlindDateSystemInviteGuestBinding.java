/*
 * Holds typed references to the twenty views of a blind-date invite dialog under a
 * ConstraintLayout root. These are two round avatar images, two animation views, and text views
 * for a nickname, age, address, distance, invite type and what the host said. There are also host
 * and guest containers and a refuse button. The class has only a constructor and getRoot, so the
 * caller finds every view and passes it in.
 */
package app.core.module.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.faceunity.nama.ui.CircleImageView;

public final class DialogOuterBlindDateSystemInviteGuestBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LottieAnimationView animaExclusive;
    public final ImageView avatarBg;
    public final ConstraintLayout clExclusiveTag;
    public final ConstraintLayout flDialog;
    public final FrameLayout flFreeJoinOnLooker;
    public final CircleImageView hostAvatar;
    public final CircleImageView imgAvatar;
    public final ImageView imgGuest;
    public final LinearLayout linGuest;
    public final LinearLayout linHost;
    public final Button refuseButton;
    public final TextView tvAddress;
    public final TextView tvAge;
    public final TextView tvDistance;
    public final TextView tvExclusive;
    public final TextView tvHostSaid;
    public final TextView tvHostSaidContent;
    public final TextView tvInviteType;
    public final TextView tvNickname;
    public final LottieAnimationView lantaRenAnim;

    /**
     * The twenty arguments are positional and many share a type: eight TextViews, two
     * CircleImageViews, two ImageViews, two LinearLayouts, two ConstraintLayouts and two animation
     * views. Swapping two of the same type compiles without complaint. lantaRenAnim comes last,
     * after tvNickname.
     */
    public DialogOuterBlindDateSystemInviteGuestBinding(ConstraintLayout rootView, LottieAnimationView animaExclusive, ImageView avatarBg, ConstraintLayout clExclusiveTag, ConstraintLayout flDialog, FrameLayout flFreeJoinOnLooker, CircleImageView hostAvatar, CircleImageView imgAvatar, ImageView imgGuest, LinearLayout linGuest, LinearLayout linHost, Button refuseButton, TextView tvAddress, TextView tvAge, TextView tvDistance, TextView tvExclusive, TextView tvHostSaid, TextView tvHostSaidContent, TextView tvInviteType, TextView tvNickname, LottieAnimationView lantaRenAnim) {
        this.rootView = rootView;
        this.animaExclusive = animaExclusive;
        this.avatarBg = avatarBg;
        this.clExclusiveTag = clExclusiveTag;
        this.flDialog = flDialog;
        this.flFreeJoinOnLooker = flFreeJoinOnLooker;
        this.hostAvatar = hostAvatar;
        this.imgAvatar = imgAvatar;
        this.imgGuest = imgGuest;
        this.linGuest = linGuest;
        this.linHost = linHost;
        this.refuseButton = refuseButton;
        this.tvAddress = tvAddress;
        this.tvAge = tvAge;
        this.tvDistance = tvDistance;
        this.tvExclusive = tvExclusive;
        this.tvHostSaid = tvHostSaid;
        this.tvHostSaidContent = tvHostSaidContent;
        this.tvInviteType = tvInviteType;
        this.tvNickname = tvNickname;
        this.lantaRenAnim = lantaRenAnim;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
