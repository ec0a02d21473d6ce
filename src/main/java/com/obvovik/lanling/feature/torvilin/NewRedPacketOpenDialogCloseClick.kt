/*
 * Click handler that dismisses its owning OpenRedPacketDialogFragment whenever the bound view is
 * tapped.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.torvilin.dialog.OpenRedPacketDialogFragment

class NewRedPacketOpenDialogCloseClick(private val owner: OpenRedPacketDialogFragment): Function1<View, Unit> {
    override fun invoke(it: View) {
        // 关闭
        owner.dismiss()
    }
}
