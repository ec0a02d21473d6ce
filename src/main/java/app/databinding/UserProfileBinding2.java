/*
 * Holds the views of one layout with a FrameLayout root: an avatar, an image, a LinearLayout, a
 * name view, a sex-and-age view and four text views. It has no inflate or bind method; its caller
 * supplies each view.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class UserProfileBinding2 implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final com.obvovik.lanling.view.UserAvatarDraweeView avatar;
    public final android.widget.ImageView ivRealPerson;
    public final android.widget.LinearLayout linLabel;
    public final com.obvovik.lanling.view.text.UserNameTextView name;
    public final com.obvovik.lanling.widget.UserSexAgeTextView sexAndAge;
    public final android.widget.TextView tvFinalPrice;
    public final android.widget.TextView tvRelation;
    public final android.widget.TextView tvTimeLeft;
    public final android.widget.TextView userFamilyGenerosityLevel;

    /**
     * Parameter names differ from the fields that keep them: genderIcon goes to ivRealPerson,
     * infoLayout to linLabel, cityText to tvFinalPrice, dateText to tvRelation, tagText to
     * tvTimeLeft and bioText to userFamilyGenerosityLevel. Go by position, not name, when passing
     * views.
     */
    public UserProfileBinding2(android.widget.FrameLayout rootLayout, com.obvovik.lanling.view.UserAvatarDraweeView avatar, android.widget.ImageView genderIcon, android.widget.LinearLayout infoLayout, com.obvovik.lanling.view.text.UserNameTextView nameText, com.obvovik.lanling.widget.UserSexAgeTextView sexAgeText, android.widget.TextView cityText, android.widget.TextView dateText, android.widget.TextView tagText, android.widget.TextView bioText) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.ivRealPerson = genderIcon;
        this.linLabel = infoLayout;
        this.name = nameText;
        this.sexAndAge = sexAgeText;
        this.tvFinalPrice = cityText;
        this.tvRelation = dateText;
        this.tvTimeLeft = tagText;
        this.userFamilyGenerosityLevel = bioText;
    }

    @Override
    public View getRoot() {
        // Only the FrameLayout is returned; linLabel is reached through its own field.
        return rootLayout;
    }
}
