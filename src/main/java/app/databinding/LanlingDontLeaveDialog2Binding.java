/*
 * Binds the two-button dialog layout lanling_dont_leave_dialog2: a FrameLayout root with two
 * description texts and two action texts. inflate creates the tree and passes its root to bind,
 * which checks the four children in order. bind builds the binding only when all four are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class LanlingDontLeaveDialog2Binding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView desc1;
    public final TextView desc2;
    public final TextView leave;
    public final TextView stay;

    public LanlingDontLeaveDialog2Binding(FrameLayout rootView, TextView desc1, TextView desc2, TextView leave, TextView stay) {
        this.rootView = rootView;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.leave = leave;
        this.stay = stay;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses parent only for layout params while inflating, then attaches by hand when
     * attachToParent is true; parent must be non-null in that case or addView fails.
     */
    public static LanlingDontLeaveDialog2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lanling_dont_leave_dialog2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static LanlingDontLeaveDialog2Binding bind(View rootView) {
        String missingId;
        // Each name is recorded before its lookup, so the first null ends the block and the throw
        // reports it; e.g. desc1 and desc2 found but leave absent gives "Missing required view
        // with ID: leave", and stay is never looked up.
        missingId: {
            missingId = "desc1";
            TextView desc1 = rootView.findViewById(R.id.desc1);
            if (desc1 == null) {
                break missingId;
            }
            missingId = "desc2";
            TextView desc2 = rootView.findViewById(R.id.desc2);
            if (desc2 == null) {
                break missingId;
            }
            missingId = "leave";
            TextView leave = rootView.findViewById(R.id.leave);
            if (leave == null) {
                break missingId;
            }
            missingId = "stay";
            TextView stay = rootView.findViewById(R.id.stay);
            if (stay == null) {
                break missingId;
            }
            return new LanlingDontLeaveDialog2Binding((FrameLayout) rootView, desc1, desc2, leave, stay);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
