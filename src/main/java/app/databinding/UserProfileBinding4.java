/*
 * Declares the view fields of a data-binding layout that shows a user's sex and age, avatar,
 * decoration, a text and a name. Because it is abstract, it is created only through a concrete
 * subclass that supplies the binding logic ViewDataBinding requires.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvovik.lanling.feature.view.DecorationLayout;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;
import com.obvovik.lanling.widget.UserSexAgeTextView;

public abstract class UserProfileBinding4 extends ViewDataBinding {

    @NonNull
    public final UserSexAgeTextView userSexAge;

    @NonNull
    public final UserAvatarDraweeView userAvatar;

    @NonNull
    public final DecorationLayout decoration;

    @NonNull
    public final TextView text;

    @NonNull
    public final UserNameTextView userName;

    /**
     * The first three arguments go unchanged to ViewDataBinding, which uses _localFieldCount to
     * size its tracking of observable variables.
     */
    public UserProfileBinding4(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            UserSexAgeTextView userSexAge,
            UserAvatarDraweeView userAvatar,
            DecorationLayout decoration,
            TextView text,
            UserNameTextView userName) {
        super(_bindingComponent, _root, _localFieldCount);
        // The five views are stored after super returns; the @NonNull marks are not enforced at
        // runtime, so callers must pass real views.
        this.userSexAge = userSexAge;
        this.userAvatar = userAvatar;
        this.decoration = decoration;
        this.text = text;
        this.userName = userName;
    }
}
