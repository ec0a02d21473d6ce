/*
 * Keeps the call list screen in step with each ConversationCallListUpdateEvent on the main thread.
 * It replaces the adapter's items, shows the empty layout only for an empty list and stops the
 * refresh spinner that the fragment turned on.
 */
package app.conversation.cupid

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.conversation.ConversationCallListUpdateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallListUpdateHandler(val fragment: ConversationCallFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)fun onEvent(event: ConversationCallListUpdateEvent) {
        // If the fragment has no view, the empty-layout and spinner steps are skipped, but the
        // adapter is still updated.
        fragment.view?.findViewById<ConstraintLayout>(R.id.empty_layout)?.let { emptyLayout ->
            emptyLayout.visibility = if (event.list.isEmpty()) View.VISIBLE else View.GONE
        }
        // The whole list is replaced and then redrawn in full, with no item-level diff.
        fragment.adapter.setItems(event.list)
        fragment.adapter.notifyDataSetChanged()
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.let { swipeLayout ->
            swipeLayout.isRefreshing = false
        }
    }

}
