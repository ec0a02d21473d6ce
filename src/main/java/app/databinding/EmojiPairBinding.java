/*
 * Holds two EmojiTextViews: root, which getRoot() returns, and text. The constructor stores both
 * as given.
 */
package app.databinding;

import android.view.View;

import androidx.emoji.widget.EmojiTextView;

import androidx.viewbinding.ViewBinding;

public final class EmojiPairBinding implements ViewBinding {
    public final EmojiTextView root;
    public final EmojiTextView text;

    public EmojiPairBinding(EmojiTextView root, EmojiTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
