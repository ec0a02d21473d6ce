/*
 * Holds a ConstraintLayout root, a SimpleDraweeView, a LinearLayout and two TextViews in final
 * fields that the constructor sets once. There is no inflate or bind method, so the caller finds
 * each view and passes them in order, and textA and textB can be swapped without a compile error.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;

public final class AvatarRowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final SimpleDraweeView avatar;
    public final LinearLayout linear;
    public final TextView textA;
    public final TextView textB;

    public AvatarRowBinding(ConstraintLayout root, SimpleDraweeView avatar, LinearLayout linear,
            TextView textA, TextView textB) {
        this.root = root;
        this.avatar = avatar;
        this.linear = linear;
        this.textA = textA;
        this.textB = textB;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
