/*
 * Click handler that dismisses its owning SendRedPacketDialogFragment whenever the bound view is
 * tapped.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.torvilin.dialog.SendRedPacketDialogFragment

class NewRedPacketSendDialogCloseClick(private val owner: SendRedPacketDialogFragment): Function1<View, Unit> {
    override fun invoke(it: View) {
        // 关闭
        owner.dismiss()
    }
}
