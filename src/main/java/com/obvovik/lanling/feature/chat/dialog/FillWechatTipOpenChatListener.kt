/*
 * Click handler that, while the dialog is attached to an activity, dismisses it and opens the
 * bind-WeChat screen with the source chat_built_process.
 */
package com.obvovik.lanling.feature.chat.dialog

import app.chat.dialog.FillWechatTipDialog
import android.view.View
import com.obvovik.lanling.router.Router

class FillWechatTipOpenChatListener(private val dialog: FillWechatTipDialog) : (View) -> Unit {

    override fun invoke(it: View) {
        dialog.activity?.apply {
            dialog.dismiss()
            Router.getInstance().openBindWechat(this , "chat_built_process")
        }
    }
}
