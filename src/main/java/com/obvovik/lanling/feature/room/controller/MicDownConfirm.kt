/*
 * Builds the leave-mic confirmation listener; only a primary click acts, calling takeMic for this
 * room with false.
 */
package com.obvovik.lanling.feature.room.controller

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

@Suppress("FunctionName")
internal fun RoomViewController.MicDownConfirm(): LanLingNormalDialog.DialogListenerAdapter {
    return object : LanLingNormalDialog.DialogListenerAdapter() {

        override fun onPrimaryClick() {
            takeMic(roomId, false)
        }
    }
}
