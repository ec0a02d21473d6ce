/*
 * Holds a user row: an avatar, a level text, an icon, a red-packet RelativeLayout and three more
 * texts under a ConstraintLayout root, all passed in by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class UserAvatarRowBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final UserAvatarDraweeView avatar;
    public final TextView charmAndGenerosityLevel;

    public final ImageView icon;
    public final RelativeLayout redPacketLayout;
    public final TextView textView;
    public final TextView title;
    public final TextView tvSubTitle;

    /**
     * Parameters textA to textD go to charmAndGenerosityLevel, textView, title and tvSubTitle,
     * with imageA and relativeLayout between the first and second text, so the argument order
     * decides which text becomes which field.
     */
    public UserAvatarRowBinding(
            ConstraintLayout rootLayout,
            UserAvatarDraweeView avatar,
            TextView textA,
            ImageView imageA, RelativeLayout relativeLayout,
            TextView textB,
            TextView textC,
            TextView textD) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.charmAndGenerosityLevel = textA;
        this.icon = imageA;
        this.redPacketLayout = relativeLayout;
        this.textView = textB;
        this.title = textC;
        this.tvSubTitle = textD;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
