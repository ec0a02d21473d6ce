/*
 * Stateless click handler that ignores the tapped view and posts an OpenRedPacketButtonClickEvent
 * with 0 and the session's current user.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketButtonClickEvent
import app.user.UserSession

object NewRedPacketDetailOpenButtonClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        val user = UserSession.currentHolder.user
        OpenRedPacketButtonClickEvent(0, user).post()
    }
}
