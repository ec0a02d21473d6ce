/*
 * Holds a FrameLayout root and two text views in final fields; the constructor only stores its
 * arguments, the caller finds the views, and getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FrameTwoTextBinding implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;

    public FrameTwoTextBinding(android.widget.FrameLayout rootLayout, android.widget.TextView titleText, android.widget.TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
