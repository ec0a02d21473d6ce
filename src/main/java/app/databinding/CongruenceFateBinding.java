/*
 * Inflates the congruence_fate layout into an optional parent and binds four children of its
 * ConstraintLayout root: two SimpleDraweeView avatars and two TextViews. bind stops at the first
 * absent id and throws with that field's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class CongruenceFateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SimpleDraweeView avatarMe;
    public final SimpleDraweeView avatarOther;
    public final TextView tvMatchNum;
    public final TextView tvMatchText;

    public CongruenceFateBinding(ConstraintLayout rootView, SimpleDraweeView avatarMe, SimpleDraweeView avatarOther, TextView tvMatchNum, TextView tvMatchText) {
        this.rootView = rootView;
        this.avatarMe = avatarMe;
        this.avatarOther = avatarOther;
        this.tvMatchNum = tvMatchNum;
        this.tvMatchText = tvMatchText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * inflate(inflater, container, true) takes LayoutParams from container and adds the root to
     * it; with false the root is returned unattached. A null parent with true fails at addView.
     */
    public static CongruenceFateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.congruence_fate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static CongruenceFateBinding bind(View rootView) {
        String missingId;
        // Lookups run in field order, avatarMe first, so only the first absent id is named in the
        // exception.
        missingId: {
            missingId = "avatarMe";
            SimpleDraweeView avatarMe = rootView.findViewById(R.id.avatar_me);
            if (avatarMe == null) {
                break missingId;
            }
            missingId = "avatarOther";
            SimpleDraweeView avatarOther = rootView.findViewById(R.id.avatar_other);
            if (avatarOther == null) {
                break missingId;
            }
            missingId = "tvMatchNum";
            TextView tvMatchNum = rootView.findViewById(R.id.tv_match_num);
            if (tvMatchNum == null) {
                break missingId;
            }
            missingId = "tvMatchText";
            TextView tvMatchText = rootView.findViewById(R.id.tv_match_text);
            if (tvMatchText == null) {
                break missingId;
            }
            // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new CongruenceFateBinding((ConstraintLayout) rootView, avatarMe, avatarOther, tvMatchNum, tvMatchText);
        }
        // If tv_match_num is absent, the message is "Missing required view with ID: tvMatchNum".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
