/*
 * Holds ten views of one layout in final fields, each set once by the constructor, and has no
 * factory method, so the caller finds every view and passes them in order. root and container are
 * both ConstraintLayouts, and getRoot() returns root, never container.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;

public final class ButtonCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final TextView titleText;
    public final SimpleDraweeView avatar;
    public final ImageView imageA;
    public final ImageView imageB;
    public final TextView textA;
    public final TextView textB;
    /**
     * A ConstraintLayout Placeholder draws whichever view is set as its content in its own
     * position.
     */
    public final Placeholder placeholder;
    public final ConstraintLayout container;

    /**
     * imageA and imageB, and textA and textB, are adjacent parameters of the same type, so a
     * swapped pair compiles and binds the wrong view.
     */
    public ButtonCardBinding(ConstraintLayout root, Button button, TextView titleText,
            SimpleDraweeView avatar, ImageView imageA, ImageView imageB, TextView textA,
            TextView textB, Placeholder placeholder, ConstraintLayout container) {
        this.root = root;
        this.button = button;
        this.titleText = titleText;
        this.avatar = avatar;
        this.imageA = imageA;
        this.imageB = imageB;
        this.textA = textA;
        this.textB = textB;
        this.placeholder = placeholder;
        this.container = container;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
