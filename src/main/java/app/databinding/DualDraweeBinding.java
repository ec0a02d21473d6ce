/*
 * Binds two Fresco image views with no container: imageA itself serves as the root, and getAvatar
 * exposes imageB.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class DualDraweeBinding implements ViewBinding {

    public final SimpleDraweeView imageA;

    public final SimpleDraweeView imageB;

    public DualDraweeBinding(SimpleDraweeView imageA, SimpleDraweeView imageB) {
        this.imageA = imageA;
        this.imageB = imageB;
    }

    /** imageB under the down-seat row's name (id avatar). */
    public SimpleDraweeView getAvatar() {
        return imageB;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The root is one of the bound views, not a separate layout around them.
        return imageA;
    }
}
