/*
 * Inflates the goddess week screen layout and binds its root and five child views. bind requires
 * the two image views and fails with the missing one's name; avatar, title and list are looked up
 * unchecked and are null if the layout lacks them.
 */
package app.main.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import com.weldeto.haitangjiaoyou.R;

public final class ActivityGoddessWeekBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imgLastWeek;
    public final ImageView imgRule;
    public final SimpleDraweeView avatar;
    public final TextView titleText;
    public final RecyclerView list;

    public ActivityGoddessWeekBinding(ConstraintLayout rootView, ImageView imgLastWeek, ImageView imgRule,
            SimpleDraweeView avatar, TextView titleText, RecyclerView list) {
        this.rootView = rootView;
        this.imgLastWeek = imgLastWeek;
        this.imgRule = imgRule;
        this.avatar = avatar;
        this.titleText = titleText;
        this.list = list;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityGoddessWeekBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here, so inflating and attaching stay separate steps; the
     * public overload passes null and false, so its result is detached.
     */
    private static ActivityGoddessWeekBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_goddess_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private static ActivityGoddessWeekBinding bind(View rootView) {
        // missingId is set just before each checked lookup, so breaking out of the labeled block
        // leaves it naming the view not found, e.g. "imgRule" when img_rule is absent.
        String missingId;
        missingId: {
            missingId = "imgLastWeek";
            ImageView imgLastWeek = rootView.findViewById(R.id.img_last_week);
            if (imgLastWeek == null) {
                break missingId;
            }
            missingId = "imgRule";
            ImageView imgRule = rootView.findViewById(R.id.img_rule);
            if (imgRule == null) {
                break missingId;
            }
            // Reached only when both checked views exist; the cast assumes the layout root is a
            // ConstraintLayout.
            return new ActivityGoddessWeekBinding((ConstraintLayout) rootView, imgLastWeek, imgRule,
                    rootView.findViewById(R.id.avatar), rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.list));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
