/*
 * Binds one TextView, with the id text, under a ConstraintLayout root, either through the
 * constructor or through bind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleTextBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final TextView text;

    public SimpleTextBinding(ConstraintLayout rootLayout, TextView text) {
        this.rootLayout = rootLayout;
        this.text = text;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    public static SimpleTextBinding bind(View root) {
        // Throws ClassCastException if the root is not a ConstraintLayout; a layout without the
        // text id leaves the text field null.
        return new SimpleTextBinding((ConstraintLayout) root, root.findViewById(com.weldeto.haitangjiaoyou.R.id.text));
    }
}
