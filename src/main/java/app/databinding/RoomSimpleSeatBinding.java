/*
 * Binds the room_simple_seat layout, whose root is itself a SimpleDraweeView: inflate builds it,
 * optionally adds it to parent, requires a child with id avatar and stores both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.weldeto.haitangjiaoyou.R;

public final class RoomSimpleSeatBinding implements ViewBinding {
    public final com.facebook.drawee.view.SimpleDraweeView root;
    public final com.facebook.drawee.view.SimpleDraweeView avatar;

    public RoomSimpleSeatBinding(com.facebook.drawee.view.SimpleDraweeView root, com.facebook.drawee.view.SimpleDraweeView avatar) {
        this.root = root;
        this.avatar = avatar;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static app.databinding.RoomSimpleSeatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root LayoutParams from parent; a
        // null parent with attachToParent true throws NullPointerException at addView.
        View rootView = inflater.inflate(R.layout.room_simple_seat, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // findViewById also matches rootView itself, so if the root carries this id, both fields
        // hold one view.
        com.facebook.drawee.view.SimpleDraweeView avatarViewId = rootView.findViewById(R.id.avatar);
        // A missing avatar fails at once with a NullPointerException that names the id; since
        // addView has already run, the root stays in parent when it does.
        if (avatarViewId == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("avatar"));
        }

        return new app.databinding.RoomSimpleSeatBinding((com.facebook.drawee.view.SimpleDraweeView) rootView,
            avatarViewId);
    }
}
