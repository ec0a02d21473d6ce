/*
 * Keeps an emoji-capable text, one image and two plain texts from a ConstraintLayout layout; it is
 * built by the constructor, and getRoot returns that layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

public final class EmojiTextBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    /**
     * EmojiTextView is the androidx emoji widget, which draws emoji through EmojiCompat rather
     * than relying on the system font alone.
     */
    public final EmojiTextView emojiText;
    public final ImageView imageA;
    public final TextView textA;
    public final TextView textB;

    public EmojiTextBinding(
            ConstraintLayout rootLayout,
            EmojiTextView emojiText,
            ImageView imageA,
            TextView textA,
            TextView textB) {
        this.rootLayout = rootLayout;
        this.emojiText = emojiText;
        this.imageA = imageA;
        this.textA = textA;
        this.textB = textB;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
