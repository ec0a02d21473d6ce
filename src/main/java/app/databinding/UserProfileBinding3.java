/*
 * Holds sixteen views of one layout with a ConstraintLayout root, each assigned once by the
 * constructor; getRoot() returns root. Several fields use the app's own view classes, namely
 * UserAvatarDraweeView, DecorationLayout, UserNameTextView and UserSexAgeTextView, whose behaviour
 * is defined outside this class.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovik.lanling.feature.view.DecorationLayout;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;
import com.obvovik.lanling.widget.UserSexAgeTextView;

import androidx.viewbinding.ViewBinding;

public final class UserProfileBinding3 implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final UserAvatarDraweeView avatar;
    public final DecorationLayout decoration;
    public final TextView nameText;
    public final TextView ageText;
    public final LinearLayout tagRow;
    public final TextView textA;
    public final TextView textB;
    /**
     * A separate field from nameText: this one is a UserNameTextView and nameText is a plain
     * TextView.
     */
    public final UserNameTextView userNameView;
    /**
     * A ConstraintLayout Placeholder draws the view set as its content in its own position.
     */
    public final Placeholder placeholder;
    public final UserSexAgeTextView sexAgeView;
    public final TextView textC;
    public final ConstraintLayout container;
    /**
     * Typed as a plain View, so the layout may use any view class here.
     */
    public final View divider;

    /**
     * textA, textB and the other plain TextView parameters are assigned by position, and root and
     * container are both ConstraintLayouts, so a swapped pair compiles.
     */
    public UserProfileBinding3(ConstraintLayout root, RecyclerView recyclerView,
            TextView titleText, UserAvatarDraweeView avatar, DecorationLayout decoration,
            TextView nameText, TextView ageText, LinearLayout tagRow, TextView textA,
            TextView textB, UserNameTextView userNameView, Placeholder placeholder,
            UserSexAgeTextView sexAgeView, TextView textC, ConstraintLayout container,
            View divider) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.avatar = avatar;
        this.decoration = decoration;
        this.nameText = nameText;
        this.ageText = ageText;
        this.tagRow = tagRow;
        this.textA = textA;
        this.textB = textB;
        this.userNameView = userNameView;
        this.placeholder = placeholder;
        this.sexAgeView = sexAgeView;
        this.textC = textC;
        this.container = container;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
