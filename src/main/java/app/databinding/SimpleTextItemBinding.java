package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import i.e0.a_2;

/**
 * Binding for a LinearLayout root that holds a single label. a() returns that root.
 */
public final class SimpleTextItemBinding implements a_2 {
    public final LinearLayout root;
    public final TextView label;

    public SimpleTextItemBinding(LinearLayout root, TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    public View a() {
        return root;
    }
}
