/*
 * Holds three QMUIConstraintLayouts (root, container and header), two SimpleDraweeViews, two
 * TextViews and an ImageView from one layout. Only root is returned by getRoot(); container and
 * header are held like any other view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qmuiteam.qmui.layout.QMUIConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one layout in final fields, each set once by the constructor. root is the
 * view that getRoot() hands out.
 */
public final class ProfileCardBinding implements ViewBinding {
    public final QMUIConstraintLayout root;
    public final QMUIConstraintLayout container;
    public final SimpleDraweeView avatar;
    /**
     * avatar and background are both SimpleDraweeViews, which load through Fresco, and they are
     * passed in that order; swapping them compiles.
     */
    public final SimpleDraweeView background;
    public final QMUIConstraintLayout header;
    public final TextView nameText;
    public final TextView descText;
    public final ImageView icon;

    /**
     * root, container and header share a type, so the caller must pass them in exactly this order.
     */
    public ProfileCardBinding(QMUIConstraintLayout root, QMUIConstraintLayout container,
            SimpleDraweeView avatar, SimpleDraweeView background, QMUIConstraintLayout header,
            TextView nameText, TextView descText, ImageView icon) {
        this.root = root;
        this.container = container;
        this.avatar = avatar;
        this.background = background;
        this.header = header;
        this.nameText = nameText;
        this.descText = descText;
        this.icon = icon;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
