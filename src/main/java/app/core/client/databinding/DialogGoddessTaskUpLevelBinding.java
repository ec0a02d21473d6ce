/*
 * Holds the views of a dialog layout as public final fields, so the dialog code can set a task's
 * progress, award count and texts without looking any view up itself. The constructor only stores
 * the views it is given, and getRoot hands back the top FrameLayout.
 */
package app.core.client.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogGoddessTaskUpLevelBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ConstraintLayout clTask;
    public final ImageView imgBg;
    public final ImageView imgDown;
    public final ImageView imgGetTitle;
    public final ImageView imgGoddessText;
    public final ImageView imgGoddessType;
    public final ImageView imgIKnow;
    public final ImageView imgTask;
    public final ImageView imgTaskUpLevelBg;
    public final ProgressBar progressTaskValue;
    public final TextView tvAwardNum;
    public final TextView tvFinish;
    public final TextView tvTitle;

    /**
     * Every field is final and set once here, so a binding points to the same views for as long as
     * it lives; the caller must pass the views already found in the layout.
     */
    public DialogGoddessTaskUpLevelBinding(FrameLayout rootView, ConstraintLayout clTask, ImageView imgBg, ImageView imgDown, ImageView imgGetTitle, ImageView imgGoddessText, ImageView imgGoddessType, ImageView imgIKnow, ImageView imgTask, ImageView imgTaskUpLevelBg, ProgressBar progressTaskValue, TextView tvAwardNum, TextView tvFinish, TextView tvTitle) {
        this.rootView = rootView;
        this.clTask = clTask;
        this.imgBg = imgBg;
        this.imgDown = imgDown;
        this.imgGetTitle = imgGetTitle;
        this.imgGoddessText = imgGoddessText;
        this.imgGoddessType = imgGoddessType;
        this.imgIKnow = imgIKnow;
        this.imgTask = imgTask;
        this.imgTaskUpLevelBg = imgTaskUpLevelBg;
        this.progressTaskValue = progressTaskValue;
        this.tvAwardNum = tvAwardNum;
        this.tvFinish = tvFinish;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the FrameLayout passed in as rootView, the view ViewBinding exposes as the layout's
     * root.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
