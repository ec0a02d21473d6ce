/*
 * Wraps a LinearLayout that already exists: bind finds the text view and the button inside it and
 * builds the binding, and getRoot hands back that same layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

/**
 * The prompt shown instead of a list (layout empty_state): its text and the button that asks for
 * what the list needs.
 */
public final class EmptyStateBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView permissionText;
    public final Button permissionButton;

    public EmptyStateBinding(LinearLayout rootLayout, TextView permissionText, Button permissionButton) {
        this.rootLayout = rootLayout;
        this.permissionText = permissionText;
        this.permissionButton = permissionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Both lookups run before the one combined check, so the message does not say which view was
     * null; the cast throws ClassCastException when rootView is not a LinearLayout.
     */
    public static EmptyStateBinding bind(View rootView) {
        TextView permissionText = rootView.findViewById(R.id.permission_text);
        Button permissionButton = rootView.findViewById(R.id.permission_button);
        if (permissionText == null || permissionButton == null) {
            throw new NullPointerException("Missing required view in empty_state");
        }
        return new EmptyStateBinding((LinearLayout) rootView, permissionText, permissionButton);
    }
}
