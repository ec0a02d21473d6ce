/*
 * Holds typed references to the four views of a chat room row under a ConstraintLayout root: a
 * description text, an icon image, a name text and a time text. The public bind takes a view that
 * was inflated elsewhere, finds each child by id in that order and builds the binding. It throws a
 * NullPointerException naming the first view it cannot find.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class MainConversationChatroomItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView desc;
    public final SimpleDraweeView icon;
    public final TextView name;
    public final TextView timeDesc;

    public MainConversationChatroomItemBinding(ConstraintLayout rootView, TextView desc, SimpleDraweeView icon, TextView name, TextView timeDesc) {
        this.rootView = rootView;
        this.desc = desc;
        this.icon = icon;
        this.name = name;
        this.timeDesc = timeDesc;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * findViewById searches rootView and its descendants only. rootView must be a
     * ConstraintLayout, because it is cast to one when the binding is built.
     */
    public static MainConversationChatroomItemBinding bind(View rootView) {
        String missingId;
        missingId: {
            missingId = "desc";
            TextView desc = rootView.findViewById(R.id.desc);
            if (desc == null) {
                break missingId;
            }
            missingId = "icon";
            SimpleDraweeView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }
            missingId = "name";
            TextView name = rootView.findViewById(R.id.name);
            if (name == null) {
                break missingId;
            }
            missingId = "timeDesc";
            // The field is named timeDesc but the id is time_desc; the exception message uses the
            // field name.
            TextView timeDesc = rootView.findViewById(R.id.time_desc);
            if (timeDesc == null) {
                break missingId;
            }
            return new MainConversationChatroomItemBinding((ConstraintLayout) rootView, desc, icon, name, timeDesc);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
