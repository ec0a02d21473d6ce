/*
 * Click handler for the fill-WeChat tip that posts a ClickJumpEvent and then dismisses the dialog.
 */
package com.obvovik.lanling.feature.chat.dialog

import app.chat.dialog.FillWechatTipDialog
import android.view.View
import com.obvovik.lanling.event.chat.relationship.ClickJumpEvent

class FillWechatTipClickJumpListener(private val dialog: FillWechatTipDialog) : (View) -> Unit {

    override fun invoke(it: View) {
        ClickJumpEvent().post()
        dialog.dismiss()
    }
}
