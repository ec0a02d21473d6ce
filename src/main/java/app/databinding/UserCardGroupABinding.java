/*
 * Holds a user card's views inside a CardView root: avatar, name, a sex icon, a description, an
 * info list typed as UnTouchableRecyclerView, and a nested VerifyBinding. Each view arrives
 * through the constructor already found; nothing here looks views up or checks for null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UnTouchableRecyclerView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class UserCardGroupABinding implements ViewBinding {
    public final CardView rootView;
    public final UserAvatarDraweeView avatar;
    public final EmojiTextView basicInfoDesc;
    public final UnTouchableRecyclerView infoRecyclerView;
    public final ImageView ivSexDesc;
    public final UserNameTextView name;
    /**
     * A binding rather than a view, so its children are reached through this object's own fields.
     */
    public final VerifyBinding verify;

    public UserCardGroupABinding(CardView rootView, UserAvatarDraweeView avatar, EmojiTextView basicInfoDesc, UnTouchableRecyclerView infoRecyclerView, ImageView ivSexDesc, UserNameTextView name, VerifyBinding verify) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.basicInfoDesc = basicInfoDesc;
        this.infoRecyclerView = infoRecyclerView;
        this.ivSexDesc = ivSexDesc;
        this.name = name;
        this.verify = verify;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
