/*
 * Holds a FrameLayout root and nine child views in final fields, assigned once by the constructor;
 * getRoot() returns root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class MediaGridBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView titleText;
    public final ImageView icon;
    public final FrameLayout frameA;
    public final FrameLayout frameB;
    public final ImageView imageA;
    public final ImageView imageB;
    public final ImageView imageC;
    public final TextView textA;
    public final TextView textB;

    /**
     * root, frameA and frameB are all FrameLayouts, and the three ImageViews after them also share
     * a type, so only argument order tells them apart. getRoot() returns whatever came first.
     */
    public MediaGridBinding(FrameLayout root, TextView titleText, ImageView icon,
            FrameLayout frameA, FrameLayout frameB, ImageView imageA, ImageView imageB,
            ImageView imageC, TextView textA, TextView textB) {
        this.root = root;
        this.titleText = titleText;
        this.icon = icon;
        this.frameA = frameA;
        this.frameB = frameB;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.textA = textA;
        this.textB = textB;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
