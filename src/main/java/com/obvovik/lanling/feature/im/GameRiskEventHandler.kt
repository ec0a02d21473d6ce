/*
 * Updates the game-risk dialog's single button from EventBus replies, all handled on the main
 * thread. A progress event sets the button's label, and its state for the waiting and completed
 * stages. While waiting, the user who sent the invite gets a disabled button. The other user gets
 * an enabled button whose click sends an accept request for the dialog's current game. The accept
 * reply then closes the dialog on success or re-enables the button on failure. A send-invite reply
 * always closes the dialog.
 */
package com.obvovik.lanling.feature.im

import android.widget.Button
import app.user.UserSession
import app.im.conversation.GameRiskDialog
import e.i0.app.config.ApiUrls as Urls
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.gameRisk.GameRiskAcceptInvite
import com.obvovik.lanling.event.gameRisk.GameRiskProgress
import com.obvovik.lanling.event.gameRisk.GameRiskSendInvite
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.CommonUtils.onClick

/**
 * The replies of the game-risk dialog.
 *
 * Each handler drops events carrying another request tag, so replies meant for other dialogs are
 * ignored.
 */
class GameRiskEventHandler(private val dialog: GameRiskDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskProgress) {
        if (event.isNotFromThisRequestTag(dialog.requestTag )) {
            return
        }
        // The dialog's root view and its button must exist here, or the !! throws
        // NullPointerException.
        dialog.rootView?.findViewById<Button>(id.button)!!.text = event.gameProcessDesc
        // Values other than WAITING and COMPLETED change only the label.
        when (event.gameProcess) {
            GameRiskProgress.WAITING -> {
                // The invite's sender matches the current uid, so only the invited side can
                // accept.
                when (event.fromUid == UserSession.currentUserHolder.uid) {
                    true -> {
                        dialog.rootView?.findViewById<Button>(id.button)!!.setBackgroundResource(R.drawable.common_button_round_shape_gradient_disable)
                        dialog.rootView?.findViewById<Button>(id.button)!!.isEnabled = false
                    }
                    false -> {
                        dialog.rootView?.findViewById<Button>(id.button)!!.setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
                        dialog.rootView?.findViewById<Button>(id.button)!!.isEnabled = true
                        dialog.rootView?.findViewById<Button>(id.button)!!.onClick {
                            // With no current game id the click does nothing, and the button stays
                            // enabled.
                            val gameId = GameRiskDialog.currentGameId
                            if (gameId!=null) {
                                val requestTag = dialog.requestTag
                                // Disabled before sending, so a second tap cannot send another
                                // accept while the first is pending. The GameRiskAcceptInvite
                                // handler re-enables it on failure.
                                dialog.rootView?.findViewById<Button>(id.button)!!.isEnabled = false
                                kotlin.run {
                                    // Built with the dialog's request tag, so the
                                    // GameRiskAcceptInvite reply passes that handler's tag check.
                                    EventRequestFactory.createRequest(
                                        requestTag,
                                        "requestTag",
                                        gameId,
                                        "gameId",
                                        requestTag,
                                        GameRiskAcceptInvite::class.java
                                    ).run {
                                        // Targets the accept-invite URL with the game id under the
                                        // key "truthRiskId".
                                        EventRequestFactory.addParam(
                                            requestData,
                                            Urls.GAME_RISK_ACCEPT_INVITE,
                                            "truthRiskId",
                                            gameId,
                                            this
                                        )
                                    }
                                }
                            }
                        }

                    }
                }

            }
            // A finished game disables the button for both sides.
            GameRiskProgress.COMPLETED -> {
                dialog.rootView?.findViewById<Button>(id.button)!!.setBackgroundResource(R.drawable.common_button_round_shape_gradient_disable)
                dialog.rootView?.findViewById<Button>(id.button)!!.isEnabled = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskSendInvite) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        event.truthRiskId.isNotEmpty()
        // Any reply to this dialog's invite closes it, whatever its content.
        dialog.dismissDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameRiskAcceptInvite) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        when (event.result) {
            true -> dialog.dismissDialog()
            // On failure the button is re-enabled, so the user can tap accept again.
            false -> {
                dialog.rootView?.findViewById<Button>(id.button)!!.isEnabled = true
            }
        }
    }
}
