/*
 * Listens on the app event bus for replies tied to a CreateRoomOrLiveBottomDialog and closes that
 * dialog once a family join request succeeds, dropping events that carry another request's tag.
 */
package app.family.room.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateRoomEventHandler(val dialog: CreateRoomOrLiveBottomDialog): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyProfileEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyApplyJoinEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // A false result leaves the dialog open.
        if (event.result) {
            dialog.dismiss()
        }
    }
}
