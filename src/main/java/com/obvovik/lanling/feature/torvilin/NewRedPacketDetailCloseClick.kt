/*
 * Click handler that dismisses its owning NewRedPacketDetailDialog whenever the bound view is
 * tapped.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.torvilin.dialog.NewRedPacketDetailDialog

class NewRedPacketDetailCloseClick(private val owner: NewRedPacketDetailDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        // 关闭
        owner.dismiss()
    }
}
