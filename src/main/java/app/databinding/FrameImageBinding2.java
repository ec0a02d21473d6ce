/*
 * Holds the two views of one layout, a FrameLayout root and an ImageView, in final fields set only
 * by the constructor; getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding2 implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.ImageView image;

    public FrameImageBinding2(android.widget.FrameLayout rootLayout, android.widget.ImageView image) {
        this.rootLayout = rootLayout;
        this.image = image;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
