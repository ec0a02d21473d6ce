package app.chatroom.giftreceiver

import common.list.diff.BaseDiffCallback
import common.list.diff.BaseDiffFactory
import com.obvovik.lanling.feature.chatroom.model.MemberItem

class MemberDiffFactory<T> : BaseDiffFactory<MemberItem>() {
    /** The adapter the list is attached to (this one), as the share screen names it. */
    val recyclerAdapter get() = this

    /** Redraws every row, e.g. after the selection changed (refresh() is DataAdapter's). */
    fun refreshItems() = notifyDataSetChanged()

    override fun createDiffCallback(oldList: List<MemberItem>, newList: List<MemberItem>): BaseDiffCallback<MemberItem> =
        MemberDiffCallback(oldList, newList)

    class MemberDiffCallback(oldList: List<MemberItem>, newList: List<MemberItem>) : BaseDiffCallback<MemberItem>(oldList, newList) {
        // A null old item never matches. Identity and content checks are left to MemberItem.
        override fun areItemsTheSame(oldItem: MemberItem?, newItem: MemberItem?): Boolean =
            oldItem?.isSameItem(newItem) ?: false

        override fun areContentsTheSame(oldItem: MemberItem?, newItem: MemberItem?): Boolean =
            oldItem?.isSameItemContent(newItem) ?: false
    }
}
