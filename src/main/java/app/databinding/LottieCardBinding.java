/*
 * Holds a card layout's ConstraintLayout root, a lottie view, a Fresco SimpleDraweeView avatar and
 * five TextViews, each set once by the constructor; getRoot() returns root. The simple name
 * LottieAnimationView resolves to the imported com.airbnb.lottie class.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class LottieCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * The app's own LottieAnimationView from com.obvovik.lanling.view, not the airbnb class.
     */
    public final LottieAnimationView lottieView;
    public final SimpleDraweeView avatar;
    public final TextView nameText;
    public final TextView idText;
    public final TextView tagText;
    public final TextView descText;
    public final TextView countText;

    /**
     * nameText through countText are five TextViews passed by position, so their order must match
     * the declaration; a swap compiles.
     */
    public LottieCardBinding(ConstraintLayout root, LottieAnimationView lottieView,
            SimpleDraweeView avatar, TextView nameText, TextView idText, TextView tagText,
            TextView descText, TextView countText) {
        this.root = root;
        this.lottieView = lottieView;
        this.avatar = avatar;
        this.nameText = nameText;
        this.idText = idText;
        this.tagText = tagText;
        this.descText = descText;
        this.countText = countText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
