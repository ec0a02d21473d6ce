package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;

import i.e0.a_2;

/**
 * Keeps root and its two emoji-capable text views. a() returns root, typed here as a
 * ConstraintLayout.
 */
public final class EmojiItemBinding implements a_2 {
    public final ConstraintLayout root;
    public final EmojiTextView titleText;
    public final EmojiTextView subtitleText;

    public EmojiItemBinding(ConstraintLayout root, EmojiTextView titleText, EmojiTextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public View a() {
        return root;
    }
}
