package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Three input fields and two text actions under a LinearLayout root.
 */
public final class EditFormBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditText inputName;
    public final EditText inputPhone;
    public final EditText inputAddress;
    public final TextView submitText;
    public final TextView cancelText;

    /**
     * The three EditText arguments map by position to name, phone and address. Swapping them
     * compiles without error.
     */
    public EditFormBinding(LinearLayout root, EditText inputName, EditText inputPhone,
            EditText inputAddress, TextView submitText, TextView cancelText) {
        this.root = root;
        this.inputName = inputName;
        this.inputPhone = inputPhone;
        this.inputAddress = inputAddress;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
