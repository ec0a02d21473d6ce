/*
 * Wraps a root view together with the one text view found beneath it by ID. bind resolves that
 * text view and returns the pair, or throws when the lookup finds nothing; the constructor just
 * stores views already found.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class MomentSollatixBinding implements ViewBinding {
    public final View rootView;
    public final TextView sollatixView;

    public MomentSollatixBinding(View rootView, TextView sollatixView) {
        this.rootView = rootView;
        this.sollatixView = sollatixView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MomentSollatixBinding bind(View rootView) {
        String missingId;
        // A failed lookup breaks out of this block straight to the throw, and missingId is already
        // set to the field name used in the message.
        missingId: {
            missingId = "sollatixView";
            TextView sollatixView = rootView.findViewById(R.id.sollatix_view);
            if (sollatixView == null) {
                break missingId;
            }
            return new MomentSollatixBinding(rootView, sollatixView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
