package app.databinding;

import android.view.View;

import androidx.emoji.widget.EmojiTextView;

import i.e0.a_2;

/**
 * Root and text are both EmojiTextView, so a swapped argument order still compiles.
 */
public final class EmojiPairBinding implements a_2 {
    public final EmojiTextView root;
    public final EmojiTextView text;

    public EmojiPairBinding(EmojiTextView root, EmojiTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    public View a() {
        return root;
    }
}
