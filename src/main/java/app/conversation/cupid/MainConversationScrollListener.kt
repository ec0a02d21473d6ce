/*
 * Coordinates with MainConversationMessageFragment through the shared fields tipShown and
 * pendingCount, which must be set before scrolling starts. On each idle state with tipShown set,
 * it clears the flag and moves the pendingCount position to the top of the list. When the target
 * was below the visible rows, it sets the flag again so the next idle state finishes the
 * alignment.
 */
package app.conversation.cupid

import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.conversation.MainConversationMessageFragment

/**
 * Finishes a pending scroll to fragment.pendingCount once scrolling goes idle while tipShown is
 * set.
 */
class MainConversationScrollListener(val fragment: MainConversationMessageFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (fragment.tipShown && newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.tipShown = false
            val pendingCount = fragment.pendingCount
            val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.recyclerview)
            if (recyclerView != null) {
                // These are the adapter positions of the first and last attached child views.
                val firstVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
                val lastVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1))
                // A target above the visible rows is jumped to directly.
                if (pendingCount < firstVisibleItem) {
                    recyclerView.scrollToPosition(pendingCount)
                } else if (pendingCount <= lastVisibleItem) {
                    // For example, with firstVisibleItem 10 and pendingCount 13 the offset is 3,
                    // and scrolling by that child's top brings it to the top of the list.
                    val offset = pendingCount - firstVisibleItem
                    if (offset >= 0 && offset < recyclerView.getChildCount()) {
                        val top = recyclerView.getChildAt(offset).top
                        recyclerView.scrollBy(0, top)
                    }
                } else {
                    // Target lies below the visible range: scroll towards it and finish once scrolling stops
                    recyclerView.scrollToPosition(pendingCount)
                    fragment.pendingCount = pendingCount
                    fragment.tipShown = true
                }
            }
        }
    }
}
