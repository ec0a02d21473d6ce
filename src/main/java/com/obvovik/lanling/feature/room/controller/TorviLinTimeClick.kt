/*
 * Click handler that reads a red packet id from the tag of the activity's tv_red_paper_time text
 * view and passes it to RedPacketChecker.checkRedPacket; without a tag nothing happens.
 */
package com.obvovik.lanling.feature.room.controller

import android.view.View
import android.widget.TextView
import com.obvovik.lanling.R
import app.room.enter.RedPacketChecker

class TorviLinTimeClick(private val controller: RoomViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val redPacketId =
            controller.activity.findViewById<TextView>(R.id.tv_red_paper_time).tag
                ?: return
        RedPacketChecker.checkRedPacket(Any(), redPacketId as String)
    }
}
