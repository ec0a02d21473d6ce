/*
 * Handles a deep link by reading the intent's page extra; for "room" it passes roomId and from,
 * each empty when absent, to RoomEntryChecker, and then the activity closes itself.
 */
package com.obvovik.lanling.router.deeplink

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import app.room.enter.RoomEntryChecker

class DeepLinkPreRequestActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        when (intent.getStringExtra("page")) {
            "room" -> {
                val roomId = intent.getStringExtra("roomId") ?: ""
                val from = intent.getStringExtra("from") ?: ""
                RoomEntryChecker.getInRoomCheck(Any(),
                        roomId, from)
            }
        }
        // finish runs for every page value, including unknown or missing ones, so the activity
        // never stays on screen.
        finish()
    }
}
