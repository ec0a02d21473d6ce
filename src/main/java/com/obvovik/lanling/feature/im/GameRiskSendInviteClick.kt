/*
 * Click handler that sends a game-risk invite for the user id held on the dialog class, under the
 * dialog's request tag, expecting a GameRiskSendInvite event.
 */
package com.obvovik.lanling.feature.im

import android.view.View
import app.im.conversation.GameRiskDialog
import e.i0.app.config.ApiUrls as Urls
import app.request.EventRequestFactory
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite

class GameRiskSendInviteClick(val dialog: GameRiskDialog):(View)->Unit {
    override fun invoke(p1: View) {
        val uid = GameRiskDialog.currentUid
        // A null, empty or whitespace-only uid sends no request.
        if (uid.isNullOrBlank()) {
            return
        }
        val requestTag=dialog.requestTag
        kotlin.run {
            JsonEventRequest(
                requestTag,
                GameRiskSendInvite::class.java
            ).run {
                // The factory receives the request data, the invite endpoint, the uid as toUid,
                // and the request itself.
                EventRequestFactory.addParam(
                    requestData,
                    Urls.GAME_RISK_SEND_INVITE,
                    "toUid",
                    uid,
                    this
                )
            }
        }
    }
}
