/*
 * Handles the buttons of the booth abilities dialog: the secondary button does nothing, and the
 * primary button requests a booth abilities auction seat.
 */
package app.room.events

import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class BoothAbilitiesDialogCallback(val roomViewController: RoomViewController) : LanLingNormalDialog.DialogListenerAdapter() {
    override fun onSecondaryClick() {}

    override fun onPrimaryClick() {
        // Without a roomId the elvis operator returns early, and no request is sent.
        roomViewController.auctionViewModel().setAuctionSeat(roomViewController.roomId ?: return, "BOOTH_ABILITIES_AUCTION")
    }
}
