/*
 * Holds a second user-card variant, also under a CardView root: background and indicator images,
 * name, address and sex texts, a description, a moments list inside its own LinearLayout, a data
 * row, the tvKnowIt text and a nested VerifyBinding. The constructor stores the views it is given
 * without lookups or checks.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UnTouchableRecyclerView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class UserCardGroupBBinding implements ViewBinding {
    public final CardView rootView;
    public final ImageView ivBg;
    public final ImageView ivThirdIndicator;
    public final LinearLayout llCardUserMoment;
    public final LinearLayout llLineData;
    public final UserNameTextView name;
    public final UnTouchableRecyclerView rvCardUserMoment;
    public final TextView tvAddress;
    public final EmojiTextView tvCardUserDesc;
    public final TextView tvKnowIt;
    public final TextView tvSexDesc;
    /**
     * A nested binding: its views are reached through its own fields, not directly through this
     * card's root.
     */
    public final VerifyBinding verify;

    /**
     * Several of the twelve arguments share a type (ImageView, TextView, LinearLayout), so a
     * swapped order still compiles; arguments must match the parameter list exactly.
     */
    public UserCardGroupBBinding(CardView rootView, ImageView ivBg, ImageView ivThirdIndicator, LinearLayout llCardUserMoment, LinearLayout llLineData, UserNameTextView name, UnTouchableRecyclerView rvCardUserMoment, TextView tvAddress, EmojiTextView tvCardUserDesc, TextView tvKnowIt, TextView tvSexDesc, VerifyBinding verify) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.ivThirdIndicator = ivThirdIndicator;
        this.llCardUserMoment = llCardUserMoment;
        this.llLineData = llLineData;
        this.name = name;
        this.rvCardUserMoment = rvCardUserMoment;
        this.tvAddress = tvAddress;
        this.tvCardUserDesc = tvCardUserDesc;
        this.tvKnowIt = tvKnowIt;
        this.tvSexDesc = tvSexDesc;
        this.verify = verify;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
