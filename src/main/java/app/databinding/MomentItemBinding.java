/*
 * Holds typed references to one moment list item from moment_item, covering the author's avatar,
 * name and badges, the post texts, a topic RecyclerView and two nested layouts. inflate builds the
 * tree and passes its root to bind. bind fetches seventeen children in a fixed order and builds
 * the binding only if every one is found. Two of the children are not kept as views: bind wraps
 * each in its own binding object before storing it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.widget.UserSexAgeTextView;
import com.weldeto.haitangjiaoyou.R;

public final class MomentItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView addressView;
    public final UserSexAgeTextView age;
    public final SimpleDraweeView avatar;
    /**
     * Typed as plain View, so only generic View calls apply to the avatar decoration without a
     * cast.
     */
    public final View avatarDecoration;
    public final TextView commentView;
    public final SimpleDraweeView iconView;
    public final TextView like;
    public final ImageView membershipView;
    public final ImageView moreButton;
    public final TextView nameView;
    public final LottieAnimationView roomLabelView;
    public final TextView soliloquyView;
    /**
     * A nested binding rather than a view: bind builds it from the sollatix_layout subview by
     * calling MomentSollatixBinding.bind.
     */
    public final MomentSollatixBinding sollatixLayout;
    public final TextView tagView;
    /**
     * Stored bare; this class sets no adapter or layout manager on the topic list.
     */
    public final RecyclerView topicList;
    /**
     * Nested binding built from the verified_layout subview by MomentVerifiedBinding.bind.
     */
    public final MomentVerifiedBinding verifiedLayout;
    public final View vipIconView;

    /**
     * Public, so a caller may build a binding from views and nested bindings obtained elsewhere;
     * arguments are stored unchecked.
     */
    public MomentItemBinding(ConstraintLayout rootView, TextView addressView, UserSexAgeTextView age, SimpleDraweeView avatar, View avatarDecoration, TextView commentView, SimpleDraweeView iconView, TextView like, ImageView membershipView, ImageView moreButton, TextView nameView, LottieAnimationView roomLabelView, TextView soliloquyView, MomentSollatixBinding sollatixLayout, TextView tagView, RecyclerView topicList, MomentVerifiedBinding verifiedLayout, View vipIconView) {
        this.rootView = rootView;
        this.addressView = addressView;
        this.age = age;
        this.avatar = avatar;
        this.avatarDecoration = avatarDecoration;
        this.commentView = commentView;
        this.iconView = iconView;
        this.like = like;
        this.membershipView = membershipView;
        this.moreButton = moreButton;
        this.nameView = nameView;
        this.roomLabelView = roomLabelView;
        this.soliloquyView = soliloquyView;
        this.sollatixLayout = sollatixLayout;
        this.tagView = tagView;
        this.topicList = topicList;
        this.verifiedLayout = verifiedLayout;
        this.vipIconView = vipIconView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with parent for layout params but attachToRoot false, then adds the root only when
     * attachToParent is true; parent must be non-null in that case.
     */
    public static MomentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private; the only caller here is inflate, so the tree is always a fresh moment_item.
     */
    private static MomentItemBinding bind(View rootView) {
        String missingId;
        // missingId names each view just before its lookup, and a null result breaks to the throw.
        // Example: address_view, age and avatar are found but avatar_decoration is not, so the
        // exception reads "Missing required view with ID: avatarDecoration" and the rest are
        // skipped.
        missingId: {
            missingId = "addressView";
            TextView addressView = rootView.findViewById(R.id.address_view);
            if (addressView == null) {
                break missingId;
            }
            missingId = "age";
            UserSexAgeTextView age = rootView.findViewById(R.id.age);
            if (age == null) {
                break missingId;
            }
            missingId = "avatar";
            SimpleDraweeView avatar = rootView.findViewById(R.id.avatar);
            if (avatar == null) {
                break missingId;
            }
            missingId = "avatarDecoration";
            View avatarDecoration = rootView.findViewById(R.id.avatar_decoration);
            if (avatarDecoration == null) {
                break missingId;
            }
            missingId = "commentView";
            TextView commentView = rootView.findViewById(R.id.comment_view);
            if (commentView == null) {
                break missingId;
            }
            missingId = "iconView";
            SimpleDraweeView iconView = rootView.findViewById(R.id.icon_view);
            if (iconView == null) {
                break missingId;
            }
            missingId = "like";
            TextView like = rootView.findViewById(R.id.like);
            if (like == null) {
                break missingId;
            }
            missingId = "membershipView";
            ImageView membershipView = rootView.findViewById(R.id.membership_view);
            if (membershipView == null) {
                break missingId;
            }
            missingId = "moreButton";
            ImageView moreButton = rootView.findViewById(R.id.more_button);
            if (moreButton == null) {
                break missingId;
            }
            missingId = "nameView";
            TextView nameView = rootView.findViewById(R.id.name_view);
            if (nameView == null) {
                break missingId;
            }
            missingId = "roomLabelView";
            LottieAnimationView roomLabelView = rootView.findViewById(R.id.room_label_view);
            if (roomLabelView == null) {
                break missingId;
            }
            missingId = "soliloquyView";
            TextView soliloquyView = rootView.findViewById(R.id.soliloquy_view);
            if (soliloquyView == null) {
                break missingId;
            }
            missingId = "sollatixLayout";
            View sollatixLayoutView = rootView.findViewById(R.id.sollatix_layout);
            if (sollatixLayoutView == null) {
                break missingId;
            }
            // Runs only after the subview was found non-null. Any exception thrown from this call
            // leaves bind directly and does not pass through the labeled block's throw.
            MomentSollatixBinding sollatixLayout = MomentSollatixBinding.bind(sollatixLayoutView);
            missingId = "tagView";
            TextView tagView = rootView.findViewById(R.id.tag_view);
            if (tagView == null) {
                break missingId;
            }
            missingId = "topicList";
            RecyclerView topicList = rootView.findViewById(R.id.topic_list);
            if (topicList == null) {
                break missingId;
            }
            missingId = "verifiedLayout";
            View verifiedLayoutView = rootView.findViewById(R.id.verified_layout);
            if (verifiedLayoutView == null) {
                break missingId;
            }
            // Same pattern as the sollatix layout: the subview is checked like any other child,
            // then wrapped in its own binding before the lookups continue.
            MomentVerifiedBinding verifiedLayout = MomentVerifiedBinding.bind(verifiedLayoutView);
            missingId = "vipIconView";
            View vipIconView = rootView.findViewById(R.id.vip_icon_view);
            if (vipIconView == null) {
                break missingId;
            }
            // Reached only when all seventeen lookups succeeded. Arguments must match the
            // constructor's parameter order: many share a type, such as the TextViews and
            // SimpleDraweeViews, so a swap would compile and still bind the wrong view.
            return new MomentItemBinding((ConstraintLayout) rootView, addressView, age, avatar, avatarDecoration, commentView, iconView, like, membershipView, moreButton, nameView, roomLabelView, soliloquyView, sollatixLayout, tagView, topicList, verifiedLayout, vipIconView);
        }
        // Only a break reaches this line; the message joins the fixed prefix with the recorded
        // field name, e.g. "Missing required view with ID: vipIconView".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
