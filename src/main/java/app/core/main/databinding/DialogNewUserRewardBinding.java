/*
 * Holds typed references to the views of a new-user reward dialog under a RelativeLayout root: a
 * receive button, a close image, a title text, and an image and a text for each of three tasks.
 * The class has only a constructor and getRoot, so the caller must find every view and pass it in.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DialogNewUserRewardBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button btnReceiveAward;
    public final ImageView close;
    public final ImageView ivOneTask;
    public final ImageView ivThreeTask;
    public final ImageView ivTwoTask;
    public final TextView tvOneTask;
    public final TextView tvThreeTask;
    public final TextView tvTitle;
    public final TextView tvTwoTask;

    /**
     * Nothing here checks for null. The image parameters come in the order One, Three, Two, and so
     * do the task texts, so keep to that order when passing them.
     */
    public DialogNewUserRewardBinding(RelativeLayout rootView, Button btnReceiveAward, ImageView close, ImageView ivOneTask, ImageView ivThreeTask, ImageView ivTwoTask, TextView tvOneTask, TextView tvThreeTask, TextView tvTitle, TextView tvTwoTask) {
        this.rootView = rootView;
        this.btnReceiveAward = btnReceiveAward;
        this.close = close;
        this.ivOneTask = ivOneTask;
        this.ivThreeTask = ivThreeTask;
        this.ivTwoTask = ivTwoTask;
        this.tvOneTask = tvOneTask;
        this.tvThreeTask = tvThreeTask;
        this.tvTitle = tvTitle;
        this.tvTwoTask = tvTwoTask;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
