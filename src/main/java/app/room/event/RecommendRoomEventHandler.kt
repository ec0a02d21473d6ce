/*
 * Routes main-thread event-bus events to a RecommendRoomDialogFragment. Recommendation data is
 * bound into the dialog. A room-by-owner result either closes the dialog when the request failed
 * or starts the room entry check. Results that belong to another request, judged by the owner's
 * lock tag, are ignored.
 */
package app.room.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RecommendRoomEvent
import com.obvovik.lanling.event.room.RoomByOwnerEvent
import app.room.enter.RoomEntryChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendRoomEventHandler(private val owner: RecommendRoomDialogFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecommendRoomEvent) {
        RecommendRoomDialogFragment.bindRoomInfo(owner, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomByOwnerEvent) {
        if (event.isNotFromThisRequestTag(owner.lock)) {
            return
        }

        // dismissAllowingStateLoss lets the dialog close even if its state has already been saved.
        if (event.isFailed) {
            owner.dismissAllowingStateLoss()
            return
        }

        val lantaRen = event.roomVO
        // The same lock is passed on as the tag for the entry check.
        RoomEntryChecker.getInRoomCheck(owner.lock, lantaRen.roomId, "voice_room_recommend")
    }
}
