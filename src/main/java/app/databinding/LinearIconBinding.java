/*
 * Inflates the week-star board rule layout and keeps its LinearLayout root and a single icon
 * image.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearIconBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    public final ImageView iconImage;

    public LinearIconBinding(
            LinearLayout rootLayout,
            ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static LinearIconBinding inflate(android.view.LayoutInflater inflater) {
        // With a null parent, the inflater drops the root's XML layout_ attributes; the view gets
        // LayoutParams only when the caller adds it to a container.
        View root = inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.activity_week_star_board_rule, null, false);
        // The cast throws ClassCastException unless the layout root is a LinearLayout, and the
        // icon field is null if icon_image is absent.
        return new LinearIconBinding((LinearLayout) root, root.findViewById(com.weldeto.haitangjiaoyou.R.id.icon_image));
    }
}
