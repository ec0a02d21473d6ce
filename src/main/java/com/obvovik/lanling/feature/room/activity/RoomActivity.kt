package com.obvovik.lanling.feature.room.activity

import android.content.Intent
import android.os.Bundle
import app.base.dialog.LifecycleActivity
import com.obvovik.lanling.databinding.ActivityRoomBinding
import com.obvovik.lanling.feature.room.RoomFloatWindowManager
import com.obvovik.lanling.feature.room.controller.RoomViewController

/**
 * The voice room screen. The intent carries key_room_id, key_room_channelId, key_room_token and
 * from; RoomViewController does the rest. Back leaves the screen but keeps the stay (minimize); the room runs in its own
 * task, which its float window brings back.
 */
class RoomActivity : LifecycleActivity() {

    lateinit var controller: RoomViewController

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        val viewBinding = ActivityRoomBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        controller = RoomViewController(this, viewBinding)
    }

    /** Back from the float window (ReopenActivityAction): the float window goes. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        RoomFloatWindowManager.instance.closeFloatWindow()
    }

    override fun onBackPressed() {
        controller.minimize()
    }
}
