/*
 * Holds a CardView root with a SimpleDraweeView image, an EmojiTextView and a title text view; the
 * constructor only stores what it is given, so finding the views and any null check are left to
 * the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemCardImageTextBinding implements ViewBinding {
    public final CardView rootView;
    public final SimpleDraweeView image;
    public final EmojiTextView route;
    public final TextView title;

    public ItemCardImageTextBinding(CardView rootView, SimpleDraweeView image, EmojiTextView route, TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.route = route;
        this.title = title;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
