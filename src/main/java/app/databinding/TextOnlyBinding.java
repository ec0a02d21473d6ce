/*
 * Data binding over a single TextView. Construction maps the view, tags the root with this binding
 * and schedules a rebind; executeBindings then clears any label text when flag bits 0x3 are set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class TextOnlyBinding extends BaseTextBinding {

    public TextOnlyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
            , (TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null)[0]
            );
        this.label.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, which the 0x3 mask in executeBindings picks up. The all-ones
                // initial value is overwritten here, by the call from the constructor.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the lock, and the view is then touched outside
            // it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextView label = this.label;
            CharSequence androidTextText = label.getText();

            // any non-empty text is cleared on rebind
            if (androidTextText != null && androidTextText.length() != 0 && androidTextText != null) {
                label.setText(null);
            }
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
