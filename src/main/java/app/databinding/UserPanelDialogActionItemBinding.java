/*
 * Binds one action row of a user panel dialog: an icon and a label under a LinearLayout root. bind
 * finds both by ID, icon first, and returns the binding or throws naming the first view it could
 * not find.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class UserPanelDialogActionItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView icon;
    public final TextView text;

    public UserPanelDialogActionItemBinding(LinearLayout rootView, ImageView icon, TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserPanelDialogActionItemBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "icon";
            ImageView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }
            missingId = "text";
            TextView text = rootView.findViewById(R.id.text);
            if (text == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after both lookups pass, so a root of another
            // type throws ClassCastException rather than the missing-view error.
            return new UserPanelDialogActionItemBinding((LinearLayout) rootView, icon, text);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
