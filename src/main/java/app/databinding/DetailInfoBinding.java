/*
 * Holds a LinearLayout root and seven TextViews in final fields, each set once by the constructor;
 * getRoot() returns root. All seven text parameters share the TextView type and are assigned by
 * position, so the caller must pass titleText through actionText in the declared order, because a
 * swap compiles without error.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DetailInfoBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView countText;
    public final TextView statusText;
    public final TextView tagText;
    public final TextView actionText;

    public DetailInfoBinding(LinearLayout root, TextView titleText, TextView subtitleText,
            TextView timeText, TextView countText, TextView statusText, TextView tagText,
            TextView actionText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
        this.tagText = tagText;
        this.actionText = actionText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
