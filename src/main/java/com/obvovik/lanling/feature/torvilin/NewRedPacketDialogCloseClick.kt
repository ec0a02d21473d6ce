/*
 * Click handler that dismisses its owning NewRedPacketDialogFragment whenever the bound view is
 * tapped.
 */
package com.obvovik.lanling.feature.torvilin

import android.view.View
import app.torvilin.dialog.NewRedPacketDialogFragment

class NewRedPacketDialogCloseClick(private val owner: NewRedPacketDialogFragment): Function1<View, Unit> {
    override fun invoke(it: View) {
        // 关闭当前对话框
        owner.dismiss()
    }
}
