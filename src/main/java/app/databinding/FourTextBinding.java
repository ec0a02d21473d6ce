package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Besides four TextViews it holds a divider typed as plain View, so only View methods apply to it.
 * The TextViews are bound by position, so swapped arguments still compile.
 */
public final class FourTextBinding implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView footerText;
    public final View divider;

    public FourTextBinding(android.widget.FrameLayout rootLayout, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView valueText, android.widget.TextView footerText, View divider) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
