/*
 * Receives EventBus events on the main thread for the muted-member list. List events go to
 * MuteMemberPage. A successful unmute for the same family removes that user from the list data and
 * from the adapter.
 */
package app.family.mutemember

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.mutemember.MuteMemberDismissMuteEvent
import com.obvovik.lanling.event.family.mutemember.MuteMemberListEvent
import com.obvovik.lanling.feature.family.data.mutemember.MuteMemberListData

import app.family.mute.data.MuteMemberItem

import app.list.ListData
import app.list.MultiTypeAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MuteMemberEventHandler(
    val page: MuteMemberPage,
    val listData: ListData<MuteMemberItem, Any>,
    val adapter: MultiTypeAdapter<MuteMemberItem>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MuteMemberListEvent) {
        page.handleListEvent(event)
    }

    /**
     * 解除禁言.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MuteMemberDismissMuteEvent) {
        // The family id lives only on MuteMemberListData, so other list data ignore unmute events.
        if (listData !is MuteMemberListData) return
        if (event.success && listData.familyId == event.familyId) {
            // Only the first item with the unmuted uid is removed. Returning straight after
            // removeAt stops the loop before it steps past the removed index.
            listData.listPageInfo.dataList.forEachIndexed { index, item ->
                if (item.user.uid == event.muteUid) {
                    listData.listPageInfo.dataList.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    return@onEvent
                }
            }
        }
    }
}
