/*
 * Holds the views of a publishing screen: an emoji-aware text input, two recycler lists, a topic
 * title, tip and clear button, and a layout barrier. There is no lookup method, so whoever
 * constructs it must supply each view already found; the constructor checks none of them for null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PublishBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EmojiEditText editText;
    public final RecyclerView mediaRecyclerView;
    public final Barrier topicBarrier;
    public final ImageButton topicCleanButton;
    public final RecyclerView recyclerView;
    public final TextView topicTip;
    public final TextView topicTitle;

    public PublishBinding(LinearLayout rootView, EmojiEditText editText, RecyclerView mediaRecyclerView, Barrier topicBarrier, ImageButton topicCleanButton, RecyclerView recyclerView, TextView topicTip, TextView topicTitle) {
        this.rootView = rootView;
        this.editText = editText;
        this.mediaRecyclerView = mediaRecyclerView;
        this.topicBarrier = topicBarrier;
        this.topicCleanButton = topicCleanButton;
        this.recyclerView = recyclerView;
        this.topicTip = topicTip;
        this.topicTitle = topicTitle;
    }

    /**
     * Returns the root typed as LinearLayout rather than the View the interface declares, so
     * callers need no cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
