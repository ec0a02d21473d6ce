/*
 * Fills the room mode sheet's two switches from a room data reply carrying the sheet's request
 * tag. The mic mode sets the free-mode switch, and the show status sets the secret switch. The
 * listeners are detached first and reattached afterwards, so setting the switches from server data
 * does not run the sheet's change handlers.
 */
package app.room.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.RoomVOEvent
import com.obvovik.lanling.feature.room.fragment.RoomModeEditBottomSheetDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomModeEditEventHandler(val dialog: RoomModeEditBottomSheetDialog) :
    SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomVOEvent) {
        val requestTag = dialog.requestTag
        if (event.isNotFromThisRequestTag(requestTag)) {
            return
        }

        val model = event.roomVO
        dialog.viewBinding.freeModeSwitch.setOnCheckedChangeListener(null)
        dialog.viewBinding.voiceStatusSwitch.setOnCheckedChangeListener(null)
        // Any other value leaves the switch as it was. For example, an unknown micMode keeps
        // freeModeSwitch unchanged.
        when (model.micMode) {
            "MIC_MODE_FREEDOM" -> dialog.viewBinding.freeModeSwitch.isChecked = true
            "MIC_MODE_QUEUE" -> dialog.viewBinding.freeModeSwitch.isChecked = false
        }

        when (model.showStatus) {
            "SECRET_ROOM" -> dialog.viewBinding.voiceStatusSwitch.isChecked = true
            "GENERAL_ROOM" -> dialog.viewBinding.voiceStatusSwitch.isChecked = false
        }

        dialog.viewBinding.freeModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            RoomModeEditBottomSheetDialog.onFreeModeCheckedChanged(dialog, buttonView, isChecked)
        }
        dialog.viewBinding.voiceStatusSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            RoomModeEditBottomSheetDialog.onSecretModeCheckedChanged(dialog, buttonView, isChecked)
        }
    }
}
