/*
 * Holds the views of the gift-exit dialog layout, which bind looks up by id under a FrameLayout
 * root; getRoot returns that root for the caller to show.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class DraweeFrameBinding implements ViewBinding {

    public final FrameLayout frameRoot;

    public final SimpleDraweeView drawee;

    /**
     * bind fills imageA from the id imgTips.
     */
    public final ImageView imageA;

    /**
     * textA through textE come from tvDesc1, tvDesc2, tvExit, tvThink and tv_gift_name, in that
     * order.
     */
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;
    public final TextView textE;

    /**
     * Arguments are positional, and five TextView parameters in a row mean a reordering still
     * compiles yet mislabels every text.
     */
    public DraweeFrameBinding(
            FrameLayout frameRoot,
            SimpleDraweeView drawee,
            ImageView imageA,
            TextView textA,
            TextView textB,
            TextView textC, TextView textD, TextView textE) {
        this.frameRoot = frameRoot;
        this.drawee = drawee;
        this.imageA = imageA;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
    }

    /** Binds the gift-exit dialog's layout: its avatar, tip icon and texts. */
    public static DraweeFrameBinding bind(View root) {
        // Throws ClassCastException if the root is not a FrameLayout; an id missing from the
        // layout yields a null field without any error.
        return new DraweeFrameBinding((FrameLayout) root,
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.avatar),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.imgTips),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvDesc1),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvDesc2),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvExit),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tvThink),
                root.findViewById(com.weldeto.haitangjiaoyou.R.id.tv_gift_name));
    }

    @NonNull
    @Override
    public View getRoot() {
        return frameRoot;
    }
}
