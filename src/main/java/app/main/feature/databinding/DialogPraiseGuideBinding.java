/*
 * Binds an already inflated praise guide view: bind finds the two button texts and the text with
 * ID three, and fails on the first absent one. There is no inflate here, so the caller must
 * inflate the layout first.
 */
package app.main.feature.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class DialogPraiseGuideBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btLeft;
    public final TextView btRight;
    public final TextView three;

    public DialogPraiseGuideBinding(ConstraintLayout rootView, TextView btLeft, TextView btRight, TextView three) {
        this.rootView = rootView;
        this.btLeft = btLeft;
        this.btRight = btRight;
        this.three = three;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogPraiseGuideBinding bind(View rootView) {
        // missingId always names the lookup in progress, so a break reports e.g. "btRight" when
        // bt_right is absent.
        String missingId;
        missingId: {
            missingId = "btLeft";
            TextView btLeft = rootView.findViewById(R.id.bt_left);
            if (btLeft == null) {
                break missingId;
            }
            missingId = "btRight";
            TextView btRight = rootView.findViewById(R.id.bt_right);
            if (btRight == null) {
                break missingId;
            }
            missingId = "three";
            TextView three = rootView.findViewById(R.id.three);
            if (three == null) {
                break missingId;
            }
            // The root cast assumes a ConstraintLayout and throws ClassCastException otherwise.
            return new DialogPraiseGuideBinding((ConstraintLayout) rootView, btLeft, btRight, three);
        }
        // Only the first missing view is named, even if later ones are absent too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
