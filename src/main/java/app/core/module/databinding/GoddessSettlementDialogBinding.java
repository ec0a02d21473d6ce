/*
 * Holds typed references to a settlement dialog's views under a FrameLayout root: an avatar, a
 * background image, the settlement list, two more images and two text views. Three getters give
 * the list and the two texts other names. They return the same objects held in rvSettlementList,
 * tvTotalPoint and ivVipAvatar.
 */
package app.core.module.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class GoddessSettlementDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final SimpleDraweeView avatar;
    public final ImageView imgBg;
    public final RecyclerView rvSettlementList;
    public final ImageView sTvProtocol;
    public final ImageView tvIKnow;
    public final TextView tvTotalPoint;
    public final TextView ivVipAvatar;

    /**
     * The arguments are bound by their declared types: sTvProtocol and tvIKnow take ImageViews and
     * ivVipAvatar takes a TextView. The getters rely on each view reaching its own field.
     */
    public GoddessSettlementDialogBinding(FrameLayout rootView, SimpleDraweeView avatar, ImageView imgBg, RecyclerView rvSettlementList, ImageView sTvProtocol, ImageView tvIKnow, TextView tvTotalPoint, TextView ivVipAvatar) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.imgBg = imgBg;
        this.rvSettlementList = rvSettlementList;
        this.sTvProtocol = sTvProtocol;
        this.tvIKnow = tvIKnow;
        this.tvTotalPoint = tvTotalPoint;
        this.ivVipAvatar = ivVipAvatar;
    }

    /** The settlement list. */
    public RecyclerView getRecyclerView() {
        return rvSettlementList;
    }

    /** The week's title line. */
    public TextView getTitleText() {
        return tvTotalPoint;
    }

    /** The extra reward line. */
    public TextView getExtraRewardText() {
        return ivVipAvatar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
