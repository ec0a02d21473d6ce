/*
 * Supplies list-diff callbacks for seat lists, comparing SeatInfo entries through their own
 * isSameItem and isSameItemContent checks. differ is built from this factory.
 */
package app.room.share.adapter

import common.list.diff.BaseDiffCallback
import common.list.diff.BaseDiffFactory
import com.obvovik.lanling.feature.room.model.SeatInfo
import app.shared.base.view.list.diff.adapter.ListDiffer

/**
 * 麦位Diff
 */
class SeatInfoDiffFactory : BaseDiffFactory<SeatInfo>() {
    val differ = ListDiffer(this)

    override fun createDiffCallback(oldList: MutableList<SeatInfo>, newList: MutableList<SeatInfo>): BaseDiffCallback<SeatInfo> {
        return SeatInfoDiffCallback(oldList, newList)
    }

    class SeatInfoDiffCallback(oldList: List<SeatInfo>, newList: List<SeatInfo>) : BaseDiffCallback<SeatInfo>(oldList, newList) {
        override fun areContentsTheSame(old: SeatInfo?, new: SeatInfo?): Boolean {
            // When the old entry is null the result is false, so the entry counts as changed. The
            // same rule holds in areItemsTheSame.
            return old?.isSameItemContent(new) ?: false
        }

        override fun areItemsTheSame(old: SeatInfo?, new: SeatInfo?): Boolean {
            return old?.isSameItem(new) ?: false
        }
    }
}
