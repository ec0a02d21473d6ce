/*
 * Holds typed references to one room list item from item_av_room. The views cover two
 * SimpleDraweeView avatars, two Lottie animations, two ConstraintLayout Groups, an inner layout, a
 * background image and name, description, owner and tag texts. inflate builds the tree and passes
 * its root to bind. bind fetches fourteen children in a fixed order and builds the binding only
 * when every one is found. Otherwise it throws NullPointerException naming the first ID that was
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.airbnb.lottie.LottieAnimationView;
import com.weldeto.haitangjiaoyou.R;

public final class ItemAvRoomBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SimpleDraweeView avatarMan;
    public final SimpleDraweeView avatarWoman;
    public final LottieAnimationView chatRoomLottieAuction;
    public final LottieAnimationView chatRoomLottieTorviLin;
    /**
     * A ConstraintLayout Group toggles the visibility of the views it references, so setting
     * visibility here shows or hides the label views together.
     */
    public final Group groupLabel;
    /**
     * Same Group mechanism for the wedding views, kept separate from the label group so each set
     * can be shown on its own.
     */
    public final Group groupWedding;
    /**
     * Found by ID through findViewById, which also matches the root itself, and held apart from
     * rootView.
     */
    public final ConstraintLayout itemRoot;
    public final SimpleDraweeView roomBgView;
    public final TextView roomDesc;
    public final TextView roomName;
    public final TextView roomOwnerName;
    /**
     * Typed as plain View, unlike the text view beside it, so only generic View calls apply
     * without a cast.
     */
    public final View roomTagIcon;
    public final TextView roomTagIconText;
    public final TextView tvWeddingTitle;

    /**
     * Public as well as used by bind, so a caller can build a binding from views found some other
     * way; the arguments are stored unchecked.
     */
    public ItemAvRoomBinding(ConstraintLayout rootView, SimpleDraweeView avatarMan, SimpleDraweeView avatarWoman, LottieAnimationView chatRoomLottieAuction, LottieAnimationView chatRoomLottieTorviLin, Group groupLabel, Group groupWedding, ConstraintLayout itemRoot, SimpleDraweeView roomBgView, TextView roomDesc, TextView roomName, TextView roomOwnerName, View roomTagIcon, TextView roomTagIconText, TextView tvWeddingTitle) {
        this.rootView = rootView;
        this.avatarMan = avatarMan;
        this.avatarWoman = avatarWoman;
        this.chatRoomLottieAuction = chatRoomLottieAuction;
        this.chatRoomLottieTorviLin = chatRoomLottieTorviLin;
        this.groupLabel = groupLabel;
        this.groupWedding = groupWedding;
        this.itemRoot = itemRoot;
        this.roomBgView = roomBgView;
        this.roomDesc = roomDesc;
        this.roomName = roomName;
        this.roomOwnerName = roomOwnerName;
        this.roomTagIcon = roomTagIcon;
        this.roomTagIconText = roomTagIconText;
        this.tvWeddingTitle = tvWeddingTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates against parent with attachToRoot false so the root gets parent-made layout params,
     * then adds it only when asked; parent must be non-null whenever attachToParent is true.
     */
    public static ItemAvRoomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_av_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so a binding built this way always comes from a freshly inflated item_av_room tree.
     */
    private static ItemAvRoomBinding bind(View rootView) {
        String missingId;
        // missingId is set before each lookup, and a null result breaks out of the labeled block
        // to the throw below. The label and the variable share a name, which Java allows because
        // labels live in their own namespace. Example: avatar_man is found but avatar_woman is
        // absent, so the break happens with missingId "avatarWoman" and no later lookup runs.
        missingId: {
            missingId = "avatarMan";
            SimpleDraweeView avatarMan = rootView.findViewById(R.id.avatar_man);
            if (avatarMan == null) {
                break missingId;
            }
            missingId = "avatarWoman";
            SimpleDraweeView avatarWoman = rootView.findViewById(R.id.avatar_woman);
            if (avatarWoman == null) {
                break missingId;
            }
            missingId = "chatRoomLottieAuction";
            LottieAnimationView chatRoomLottieAuction = rootView.findViewById(R.id.chat_room_lottie_auction);
            if (chatRoomLottieAuction == null) {
                break missingId;
            }
            missingId = "chatRoomLottieTorviLin";
            LottieAnimationView chatRoomLottieTorviLin = rootView.findViewById(R.id.chat_room_lottie_torvi_lin);
            if (chatRoomLottieTorviLin == null) {
                break missingId;
            }
            missingId = "groupLabel";
            Group groupLabel = rootView.findViewById(R.id.group_label);
            if (groupLabel == null) {
                break missingId;
            }
            missingId = "groupWedding";
            Group groupWedding = rootView.findViewById(R.id.group_wedding);
            if (groupWedding == null) {
                break missingId;
            }
            missingId = "itemRoot";
            ConstraintLayout itemRoot = rootView.findViewById(R.id.item_root);
            if (itemRoot == null) {
                break missingId;
            }
            missingId = "roomBgView";
            SimpleDraweeView roomBgView = rootView.findViewById(R.id.room_bg_view);
            if (roomBgView == null) {
                break missingId;
            }
            missingId = "roomDesc";
            TextView roomDesc = rootView.findViewById(R.id.room_desc);
            if (roomDesc == null) {
                break missingId;
            }
            missingId = "roomName";
            TextView roomName = rootView.findViewById(R.id.room_name);
            if (roomName == null) {
                break missingId;
            }
            missingId = "roomOwnerName";
            TextView roomOwnerName = rootView.findViewById(R.id.room_owner_name);
            if (roomOwnerName == null) {
                break missingId;
            }
            missingId = "roomTagIcon";
            View roomTagIcon = rootView.findViewById(R.id.room_tag_icon);
            if (roomTagIcon == null) {
                break missingId;
            }
            missingId = "roomTagIconText";
            TextView roomTagIconText = rootView.findViewById(R.id.room_tag_icon_text);
            if (roomTagIconText == null) {
                break missingId;
            }
            missingId = "tvWeddingTitle";
            TextView tvWeddingTitle = rootView.findViewById(R.id.tv_wedding_title);
            if (tvWeddingTitle == null) {
                break missingId;
            }
            // Reached only when all fourteen lookups found a view. Arguments must follow the
            // constructor's parameter order: several share a type, such as the five TextViews, so
            // a swap would still compile and bind the wrong view.
            return new ItemAvRoomBinding((ConstraintLayout) rootView, avatarMan, avatarWoman, chatRoomLottieAuction, chatRoomLottieTorviLin, groupLabel, groupWedding, itemRoot, roomBgView, roomDesc, roomName, roomOwnerName, roomTagIcon, roomTagIconText, tvWeddingTitle);
        }
        // Only the break above reaches this line; the message joins the fixed prefix with the
        // recorded name, e.g. "Missing required view with ID: tvWeddingTitle".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
