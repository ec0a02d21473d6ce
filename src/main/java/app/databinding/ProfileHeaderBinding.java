/*
 * Holds a QMUIConstraintLayout root, two more QMUIConstraintLayouts, an ImageView and two
 * TextViews, each set once by the constructor; getRoot() returns root. root, container and panel
 * share one type, as do titleText and contentText, so argument order alone decides which view
 * lands in which field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ProfileHeaderBinding implements ViewBinding {
    public final QMUIConstraintLayout root;
    public final QMUIConstraintLayout container;
    public final ImageView icon;
    public final QMUIConstraintLayout panel;
    public final TextView titleText;
    public final TextView contentText;

    public ProfileHeaderBinding(QMUIConstraintLayout root, QMUIConstraintLayout container,
            ImageView icon, QMUIConstraintLayout panel, TextView titleText, TextView contentText) {
        this.root = root;
        this.container = container;
        this.icon = icon;
        this.panel = panel;
        this.titleText = titleText;
        this.contentText = contentText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
