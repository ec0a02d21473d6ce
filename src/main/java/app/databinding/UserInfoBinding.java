/*
 * Holds a LinearLayout root, an ImageButton and nine TextViews from one layout, each set once by
 * the constructor; getRoot() returns root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class UserInfoBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageButton closeButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView nameText;
    public final TextView countText;
    public final TextView detailText;
    public final TextView noteText;
    public final TextView footerText;

    /**
     * The nine TextView parameters follow closeButton in a fixed order, titleText first and
     * footerText last. Because they share a type, a misordered call compiles and puts text in the
     * wrong view. closeButton is the only ImageButton, so it cannot be confused with them.
     */
    public UserInfoBinding(LinearLayout root, ImageButton closeButton, TextView titleText,
            TextView subtitleText, TextView labelText, TextView valueText, TextView nameText,
            TextView countText, TextView detailText, TextView noteText, TextView footerText) {
        this.root = root;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.nameText = nameText;
        this.countText = countText;
        this.detailText = detailText;
        this.noteText = noteText;
        this.footerText = footerText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
