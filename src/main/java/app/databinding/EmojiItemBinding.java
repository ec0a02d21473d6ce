package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Keeps root and its two emoji-capable text views. getRoot() returns root, typed here as a
 * ConstraintLayout.
 */
public final class EmojiItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final EmojiTextView titleText;
    public final EmojiTextView subtitleText;

    public EmojiItemBinding(ConstraintLayout root, EmojiTextView titleText, EmojiTextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
