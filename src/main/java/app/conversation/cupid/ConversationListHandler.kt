/*
 * Keeps the intimacy conversation list in step with the shared conversation data. Each
 * ConversationListUpdateEvent filters the display list through supplyAsync, and the filtered list
 * is applied to the fragment's empty layout, differ and spinner. Only ConversationItem entries
 * whose intimacy total reaches the threshold are kept. Intimacy guide events carrying this
 * fragment's request tag open the guide after a short delay. The fragment's needsRefresh flag
 * limits the guide check to one run per flagged refresh.
 */
package app.conversation.cupid

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.conversation.item.ConversationItem
import app.shared.base.view.list.diff.adapter.ConversationUtils
import app.util.CommonUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.conversation.ConversationListUpdateEvent
import com.obvovik.lanling.event.conversation.IntimacyGuideEvent
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import async.supplyAsync
import callback.AsyncSupplier
import executor.MainHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationListHandler(
    val fragment: ConversationIntimacyFragment
) : SimpleEventHandler() {

    companion object {

        @JvmStatic
        fun loadIntimacyConversations(): List<*> {
            val displayList = ConversationListData.getInstance().displayList
            // Iterates a copy rather than the shared display list itself.
            val originalList = ArrayList(displayList)
            val list = ArrayList<ConversationItem>()
            for (item in originalList) {
                if (item is ConversationItem) {
                    // Example: with a threshold of 10, an item at 10 is kept and one at 9 is
                    // dropped. Entries that are not ConversationItem are always dropped.
                    if (item.intimacy.totalNum >= Intimacy.intimacyThreshold()) {
                        list.add(item)
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun applyConversationList(fragment: ConversationIntimacyFragment, list: List<*>) {
            fragment.view?.findViewById<ConstraintLayout>(R.id.empty_layout)?.let { emptyLayout ->
                CommonUtils.goneIf(emptyLayout, list.isNotEmpty())
            }
            // Goes through the adapter's differ, unlike the call list, which replaces its items
            // wholesale.
            fragment.adapter.differ.update(ConversationUtils.convert(list, null))
            fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                ?.let { swipeLayout -> swipeLayout.isRefreshing = false }

            // Clearing the flag keeps later list updates from showing the guide again until the
            // fragment sets it once more.
            if (fragment.needsRefresh) {
                fragment.showIntimacyGuideIfNeeded()
                fragment.needsRefresh = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationListUpdateEvent) {
        supplyAsync(AsyncSupplier {
            loadIntimacyConversations()
        }, {
            // Receives the list returned by loadIntimacyConversations in the first lambda.
            applyConversationList(fragment, it)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyGuideEvent) {
        // Guide events meant for another request tag are ignored.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val path = event.path
        // The path is captured first so the delayed block uses this event's value; the guide opens
        // 200 ms later.
        MainHandler.handler.postDelayed({
            ConversationIntimacyFragment.showGuideForPath(path, fragment)
        }, 200)
    }

}
