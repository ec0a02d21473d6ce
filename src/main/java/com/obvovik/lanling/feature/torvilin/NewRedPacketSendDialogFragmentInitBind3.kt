/*
 * Click handler that asks SendRedPacketDialogFragment to show its grab group popup, the same
 * action as InitBind4.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.torvilin.dialog.SendRedPacketDialogFragment

class NewRedPacketSendDialogFragmentInitBind3(private val owner: SendRedPacketDialogFragment): Function1<View, Unit> {
    override fun invoke(it: View) {
        owner.showGrabGroupPopup()
    }
}
