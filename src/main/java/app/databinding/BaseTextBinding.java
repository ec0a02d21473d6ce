/*
 * Abstract data-binding base that keeps one TextView, label, handed in by a subclass constructor
 * along with the arguments forwarded to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseTextBinding extends ViewDataBinding {
    public final TextView label;

    public BaseTextBinding(Object bindingComponent, View root, int localFieldCount
        , TextView label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }
}
