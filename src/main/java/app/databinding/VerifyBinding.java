/*
 * Wraps a layout whose root is a single TextView; bind checks for the verify id before it casts
 * rootView.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.weldeto.haitangjiaoyou.R;

import androidx.viewbinding.ViewBinding;

public final class VerifyBinding implements ViewBinding {
    public final TextView root;
    public final TextView verifyText;

    public VerifyBinding(TextView root, TextView verifyText) {
        this.root = root;
        this.verifyText = verifyText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static VerifyBinding bind(View rootView) {
        // A TextView has no children, so on the success path this lookup can only match rootView's
        // own id, and root and verifyText end up as the same view.
        TextView verifyText = rootView.findViewById(R.id.verify);
        if (verifyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("verify"));
        }
        // If rootView is not a TextView, this cast throws ClassCastException after the null check
        // has already passed.
        return new VerifyBinding((TextView) rootView, verifyText);
    }
}
