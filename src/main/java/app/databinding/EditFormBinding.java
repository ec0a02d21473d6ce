/*
 * Holds a form with a LinearLayout root, three EditTexts and two TextViews, set once by the
 * constructor. Four getters hand out some of these same views under other names.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class EditFormBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditText etAddress;
    public final EditText etMobile;
    public final EditText etName;
    public final TextView tvSaveAddress;
    public final TextView tvUpdate;

    /**
     * The three EditText arguments map by position to address, mobile and name. Swapping them
     * compiles without error.
     */
    public EditFormBinding(LinearLayout root, EditText etAddress, EditText etMobile,
            EditText etName, TextView tvSaveAddress, TextView tvUpdate) {
        this.root = root;
        this.etAddress = etAddress;
        this.etMobile = etMobile;
        this.etName = etName;
        this.tvSaveAddress = tvSaveAddress;
        this.tvUpdate = tvUpdate;
    }

    // The names the address form's event handler uses.

    public EditText getInputAddress() {
        return etAddress;
    }

    /**
     * Returns the same object as the public etMobile field, so both names reach one view.
     */
    public EditText getInputPhone() {
        return etMobile;
    }

    public EditText getInputName() {
        return etName;
    }

    /**
     * Returns tvUpdate. tvSaveAddress has no alias getter and can be reached only through its
     * field.
     */
    public TextView getCancelText() {
        return tvUpdate;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
