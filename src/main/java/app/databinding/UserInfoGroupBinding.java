/*
 * Binds the room_seat_item_marry_bottom layout: inflate builds the tree, optionally adds it to
 * parent and calls bind, which looks up nine children by id and passes them, with the cast root,
 * to the constructor. Each field is set once and is final.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class UserInfoGroupBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatar;
    public final com.obvovik.lanling.feature.view.DecorationLazyLayout avatarDecoration;
    /**
     * A ConstraintLayout Group; changing its visibility applies it to every view it references.
     */
    public final androidx.constraintlayout.widget.Group groupUser;
    public final androidx.appcompat.widget.AppCompatImageView muteIcon;
    /**
     * This is the Airbnb Lottie class, while most bindings here use
     * com.airbnb.lottie.LottieAnimationView. The two share a simple name but are different
     * types.
     */
    public final com.airbnb.lottie.LottieAnimationView ripple;
    public final android.widget.TextView tvCharmNum;
    public final android.widget.TextView tvNickName;
    public final android.widget.TextView tvSeatType;
    /**
     * Typed as plain View, so any view class at id vLine is accepted.
     */
    public final View vLine;

    public UserInfoGroupBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.obvovik.lanling.view.UserAvatarDraweeView avatar, com.obvovik.lanling.feature.view.DecorationLazyLayout avatarDecoration, androidx.constraintlayout.widget.Group groupUser, androidx.appcompat.widget.AppCompatImageView muteIcon, com.airbnb.lottie.LottieAnimationView ripple, android.widget.TextView tvCharmNum, android.widget.TextView tvNickName, android.widget.TextView tvSeatType, View vLine) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.avatarDecoration = avatarDecoration;
        this.groupUser = groupUser;
        this.muteIcon = muteIcon;
        this.ripple = ripple;
        this.tvCharmNum = tvCharmNum;
        this.tvNickName = tvNickName;
        this.tvSeatType = tvSeatType;
        this.vLine = vLine;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static UserInfoGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root LayoutParams from parent; a
        // null parent with attachToParent true throws NullPointerException at addView, and the
        // view is attached before bind runs.
        View root = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.room_seat_item_marry_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind also works on a root inflated elsewhere; any of the nine ids that root lacks leaves its
     * field null.
     */
    public static UserInfoGroupBinding bind(View root) {
        // The cast throws ClassCastException if the root is not a ConstraintLayout, and a found
        // view whose class differs from its parameter type throws the same; a missing id just
        // leaves its field null, since no lookup is checked.
        return new UserInfoGroupBinding((androidx.constraintlayout.widget.ConstraintLayout) root,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatar),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatar_decoration),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.groupUser),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.mute_icon),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.ripple),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvCharmNum),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvNickName),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvSeatType),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.vLine));
    }
}
