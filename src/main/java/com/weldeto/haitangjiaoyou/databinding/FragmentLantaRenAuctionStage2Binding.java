/*
 * Holds typed references to the thirteen child views of a fragment layout with a ConstraintLayout
 * root. Among them are two avatar, name and decoration slots, a goods icon, a progress bar with
 * its text, a title, an action text, the resultIngName text and a plain center view. bind takes a
 * root that is already inflated, looks each child up by id in field order, and returns the holder
 * only if every lookup succeeds. The class offers no inflate method, so the caller supplies the
 * inflated root.
 */
package com.weldeto.haitangjiaoyou.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.feature.view.DecorationLazyLayout;
import com.weldeto.haitangjiaoyou.R;

public final class FragmentLantaRenAuctionStage2Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView resultIngName;
    public final DecorationLazyLayout resultUserDecorationOne;
    public final DecorationLazyLayout resultUserDecorationTwo;
    public final TextView resultingAction;
    public final SimpleDraweeView resultingAvatar1;
    public final SimpleDraweeView resultingAvatar2;
    public final View resultingCenter;
    public final SimpleDraweeView resultingGoodsIcon;
    public final TextView resultingName1;
    public final TextView resultingName2;
    public final ProgressBar resultingProgress;
    public final TextView resultingProgressText;
    public final TextView resultingTitle;

    /**
     * The constructor stores the references without checking them; going through bind is what
     * guarantees that none is null.
     */
    public FragmentLantaRenAuctionStage2Binding(ConstraintLayout rootView, TextView resultIngName, DecorationLazyLayout resultUserDecorationOne, DecorationLazyLayout resultUserDecorationTwo, TextView resultingAction, SimpleDraweeView resultingAvatar1, SimpleDraweeView resultingAvatar2, View resultingCenter, SimpleDraweeView resultingGoodsIcon, TextView resultingName1, TextView resultingName2, ProgressBar resultingProgress, TextView resultingProgressText, TextView resultingTitle) {
        this.rootView = rootView;
        this.resultIngName = resultIngName;
        this.resultUserDecorationOne = resultUserDecorationOne;
        this.resultUserDecorationTwo = resultUserDecorationTwo;
        this.resultingAction = resultingAction;
        this.resultingAvatar1 = resultingAvatar1;
        this.resultingAvatar2 = resultingAvatar2;
        this.resultingCenter = resultingCenter;
        this.resultingGoodsIcon = resultingGoodsIcon;
        this.resultingName1 = resultingName1;
        this.resultingName2 = resultingName2;
        this.resultingProgress = resultingProgress;
        this.resultingProgressText = resultingProgressText;
        this.resultingTitle = resultingTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentLantaRenAuctionStage2Binding bind(View rootView) {
        String missingId;
        // Before each lookup the field's name goes into missingId, and a null result breaks out of
        // the labelled block to the throw, so later ids are never searched. For example, if
        // result_ing_name and both decoration views are found but resulting_action is not, the
        // exception reads "Missing required view with ID: resultingAction".
        missingId: {
            // The recorded name is the field's spelling, not the id's, so an absent
            // result_ing_name is reported as "resultIngName".
            missingId = "resultIngName";
            TextView resultIngName = rootView.findViewById(R.id.result_ing_name);
            if (resultIngName == null) {
                break missingId;
            }
            missingId = "resultUserDecorationOne";
            // The assignment casts the result to DecorationLazyLayout, so a view of another class
            // under this id throws ClassCastException rather than the missing-id message.
            DecorationLazyLayout resultUserDecorationOne = rootView.findViewById(R.id.result_user_decoration_one);
            if (resultUserDecorationOne == null) {
                break missingId;
            }
            missingId = "resultUserDecorationTwo";
            DecorationLazyLayout resultUserDecorationTwo = rootView.findViewById(R.id.result_user_decoration_two);
            if (resultUserDecorationTwo == null) {
                break missingId;
            }
            missingId = "resultingAction";
            TextView resultingAction = rootView.findViewById(R.id.resulting_action);
            if (resultingAction == null) {
                break missingId;
            }
            missingId = "resultingAvatar1";
            SimpleDraweeView resultingAvatar1 = rootView.findViewById(R.id.resulting_avatar1);
            if (resultingAvatar1 == null) {
                break missingId;
            }
            missingId = "resultingAvatar2";
            SimpleDraweeView resultingAvatar2 = rootView.findViewById(R.id.resulting_avatar2);
            if (resultingAvatar2 == null) {
                break missingId;
            }
            missingId = "resultingCenter";
            // Typed as a plain View, so a widget of any class carrying this id is accepted.
            View resultingCenter = rootView.findViewById(R.id.resulting_center);
            if (resultingCenter == null) {
                break missingId;
            }
            missingId = "resultingGoodsIcon";
            SimpleDraweeView resultingGoodsIcon = rootView.findViewById(R.id.resulting_goods_icon);
            if (resultingGoodsIcon == null) {
                break missingId;
            }
            missingId = "resultingName1";
            TextView resultingName1 = rootView.findViewById(R.id.resulting_name1);
            if (resultingName1 == null) {
                break missingId;
            }
            missingId = "resultingName2";
            TextView resultingName2 = rootView.findViewById(R.id.resulting_name2);
            if (resultingName2 == null) {
                break missingId;
            }
            missingId = "resultingProgress";
            // A non-ProgressBar view with this id also fails through the cast, not through the
            // null check.
            ProgressBar resultingProgress = rootView.findViewById(R.id.resulting_progress);
            if (resultingProgress == null) {
                break missingId;
            }
            missingId = "resultingProgressText";
            TextView resultingProgressText = rootView.findViewById(R.id.resulting_progress_text);
            if (resultingProgressText == null) {
                break missingId;
            }
            missingId = "resultingTitle";
            TextView resultingTitle = rootView.findViewById(R.id.resulting_title);
            if (resultingTitle == null) {
                break missingId;
            }
            // This line runs only after all thirteen lookups succeed; the root passed to bind must
            // be a ConstraintLayout, or the cast throws ClassCastException.
            return new FragmentLantaRenAuctionStage2Binding((ConstraintLayout) rootView, resultIngName, resultUserDecorationOne, resultUserDecorationTwo, resultingAction, resultingAvatar1, resultingAvatar2, resultingCenter, resultingGoodsIcon, resultingName1, resultingName2, resultingProgress, resultingProgressText, resultingTitle);
        }
        // Any one absent view ends binding, so no partly filled holder is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
