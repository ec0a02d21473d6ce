/*
 * Click handler that opens the room edit sheet for the SelfInfo held in the clicked view's tag,
 * after checking a mission code from the launching intent. If the code names a voice-room mission
 * whose stay time is not yet met, a don't-leave dialog is shown instead, with a
 * RoomEditDialogCallback holding the self info and controller.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import com.obvovik.lanling.feature.alvorix.task2.dialog.LanLingGoddessTaskDontLeaveDialog
import com.obvovik.lanling.feature.alvorix.task2.enums.MissionEnum
import com.obvovik.lanling.feature.room.fragment.RoomEditBottomSheetDialog
import com.obvovik.lanling.feature.room.model.SelfInfo
import app.room.events.RoomEditDialogCallback
import app.util.CommonUtils

class RoomEditClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val selfInfo = (CommonUtils.getTagCached(view) as SelfInfo?) ?: return
        val code = controller.activity.intent.getStringExtra("code")
        val stayDuration = System.currentTimeMillis() - controller.joinTime
        val stayDurationSupply = controller.stayDuration

        // For the voice mission, time is measured from joinTime, so 61,000 ms since joining passes
        // and 45,000 ms does not.
        if (code.orEmpty().contains(MissionEnum.VOICE_ROOM_VOICE.code) && stayDuration > 60 * 1000
        ) {
            RoomEditBottomSheetDialog.newInstance(selfInfo, controller.roomId)
                .show(controller.activity.supportFragmentManager, "RoomEditBottomSheetDialog")
        } else if (code.orEmpty()
                .contains(MissionEnum.VOICE_ROOM_5_MINUTE.code) && stayDurationSupply > 5 * 60 * 1000
        ) {
            // The five-minute mission uses the controller's own stayDuration instead of joinTime,
            // and needs more than 300,000 ms.
            RoomEditBottomSheetDialog.newInstance(selfInfo, controller.roomId)
                .show(controller.activity.supportFragmentManager, "RoomEditBottomSheetDialog")
        } else {
            // Reached when neither time check passes; a voice code at 45,000 ms, or a gift-giving
            // code at any time, shows the don't-leave dialog, while a code matching none of the
            // three missions opens the sheet directly.
            if (CommonUtils.isNotBlank(code) &&
                (code.orEmpty().contains(MissionEnum.VOICE_ROOM_VOICE.code) || code.orEmpty()
                    .contains(MissionEnum.VOICE_ROOM_GIVE_GIFT.code) ||
                        code.orEmpty().contains(MissionEnum.VOICE_ROOM_5_MINUTE.code))
            ) {
                LanLingGoddessTaskDontLeaveDialog.show(
                    controller.activity.supportFragmentManager,
                    RoomEditDialogCallback(selfInfo, controller)
                )
            } else {
                RoomEditBottomSheetDialog.newInstance(selfInfo, controller.roomId)
                    .show(controller.activity.supportFragmentManager, "RoomEditBottomSheetDialog")
            }
        }
    }
}
