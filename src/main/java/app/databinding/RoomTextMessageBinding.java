/*
 * Binds a chat-room text message row: an avatar image, a level text, an inner layout and the
 * message text, all under a LinearLayout root. bind finds the four children by ID in a fixed order
 * and builds the binding, or throws naming the first child it could not find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weldeto.haitangjiaoyou.R;

public final class RoomTextMessageBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final SimpleDraweeView avatar;
    public final TextView charmAndGenerosityLevel;
    public final LinearLayout rootLayout;
    public final TextView textView;

    public RoomTextMessageBinding(LinearLayout rootView, SimpleDraweeView avatar, TextView charmAndGenerosityLevel, LinearLayout rootLayout, TextView textView) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.charmAndGenerosityLevel = charmAndGenerosityLevel;
        this.rootLayout = rootLayout;
        this.textView = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RoomTextMessageBinding bind(View rootView) {
        String missingId;
        // missingId is set just before each lookup, so the message names whichever view failed
        // first. For example, if avatar is found but the level text is not, the message ends with
        // charmAndGenerosityLevel and the later lookups never run.
        missingId: {
            missingId = "avatar";
            SimpleDraweeView avatar = rootView.findViewById(R.id.avatar);
            if (avatar == null) {
                break missingId;
            }
            missingId = "charmAndGenerosityLevel";
            TextView charmAndGenerosityLevel = rootView.findViewById(R.id.charm_and_generosity_level);
            if (charmAndGenerosityLevel == null) {
                break missingId;
            }
            missingId = "rootLayout";
            LinearLayout rootLayout = rootView.findViewById(R.id.root_layout);
            if (rootLayout == null) {
                break missingId;
            }
            missingId = "textView";
            TextView textView = rootView.findViewById(R.id.text_view);
            if (textView == null) {
                break missingId;
            }
            // The root is cast only after all four lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here rather than the missing-view message.
            return new RoomTextMessageBinding((LinearLayout) rootView, avatar, charmAndGenerosityLevel, rootLayout, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
