package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a LinearLayout root that holds a single label. getRoot() returns that root.
 */
public final class SimpleTextItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView label;

    public SimpleTextItemBinding(LinearLayout root, TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
