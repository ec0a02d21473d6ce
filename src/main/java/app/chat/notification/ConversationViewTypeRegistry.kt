/*
 * Maps conversation-list view types to row holders and to column spans for two grid widths.
 * registerViewTypes ties each type number to its holder class on a DataAdapter. The two
 * SparseIntArray tables give spans for the same numbers, which the item classes return from
 * getViewType, for example 2 for family items and 9 for spacers.
 */
package app.chat.notification

import android.util.SparseIntArray
import com.obvovik.lanling.feature.conversation.viewholder.MainChatRoomViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainConversationViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainFamilyEntryViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainFamilyViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainOfficialEntryViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainStrangersEntryViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainLantaRenViewHolder
import app.list.DataAdapter

object ConversationViewTypeRegistry {
    // view type -> span size
    val spanSizesWide = SparseIntArray().apply {
        put(4, 6)
        put(5, 6)
        put(7, 5)
        put(9, 4)
        put(6, 3)
        put(3, 2)
        put(8, 2)
        put(2, 2)
        put(1, 1)
    }

    /**
     * Uses the same keys as the wide table with smaller or equal values. For example, type 7 spans
     * 5 wide but 3 here, and type 2 spans 2 wide but 1 here.
     */
    val spanSizesNarrow = SparseIntArray().apply {
        put(4, 4)
        put(5, 4)
        put(6, 3)
        put(7, 3)
        put(3, 2)
        put(9, 2)
        put(8, 2)
        put(2, 1)
        put(1, 1)
    }

    /**
     * Registers eight type numbers. Type 5 appears in both span tables but gets no holder here,
     * and type 4, the number DividerConversationItem returns, binds to ChatNotificationHolder.
     */
    fun registerViewTypes(adapter: DataAdapter<*>) {
        adapter.addViewType(1, null, MainConversationViewHolder::class.java, 20)
        adapter.addViewType(2, null, MainFamilyViewHolder::class.java, 1)
        adapter.addViewType(3, null, MainFamilyEntryViewHolder::class.java, 1)
        adapter.addViewType(6, null, MainChatRoomViewHolder::class.java, 1)
        adapter.addViewType(7, null, MainLantaRenViewHolder::class.java, 1)
        adapter.addViewType(8, null, MainOfficialEntryViewHolder::class.java, 1)
        adapter.addViewType(9, null, MainStrangersEntryViewHolder::class.java, 1)
        adapter.addViewType(4, null, ChatNotificationHolder::class.java, 1)
    }
}
