/*
 * Holds a topic search panel's views: an emoji-aware search input, a loading spinner, a result
 * text and list, and clear and create buttons. No lookup method exists, so the constructor
 * receives each view already resolved and stores it without checks.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class TopicSearchBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView clearButton;
    public final TextView createButton;
    public final TextView searchTitle;
    public final EmojiTextView resultView;
    public final ProgressBar loading;
    public final RecyclerView recyclerView;
    public final EmojiEditText searchInput;

    public TopicSearchBinding(ConstraintLayout rootView, TextView clearButton, TextView createButton, TextView searchTitle, EmojiTextView resultView, ProgressBar loading, RecyclerView recyclerView, EmojiEditText searchInput) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.createButton = createButton;
        this.searchTitle = searchTitle;
        this.resultView = resultView;
        this.loading = loading;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
    }

    /**
     * Returns the root as ConstraintLayout, narrower than the View the interface declares.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
