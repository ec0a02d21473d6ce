/*
 * Binds two Flexbox layouts and a text; flexA is both a bound view and the root that getRoot
 * returns.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexTagsBinding implements ViewBinding {

    public final FlexboxLayout flexA;
    public final FlexboxLayout flexB;

    public final TextView textA;

    public FlexTagsBinding(
            FlexboxLayout flexA,
            FlexboxLayout flexB,
            TextView textA) {
        this.flexA = flexA;
        this.flexB = flexB;
        this.textA = textA;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The root is itself a FlexboxLayout rather than a plain container, so whatever is added
        // to it is laid out by flex rules.
        return flexA;
    }
}
