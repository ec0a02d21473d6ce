/*
 * Sends the user from IntimacyNotEnoughDialog to a chat when autoDismissEnabled is set, otherwise
 * to a gift sheet on the dialog's activity, then dismisses the dialog.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.chat.dialog.IntimacyNotEnoughDialog
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.router.Router

class UpgradeIntimacyClick(private val dialog: IntimacyNotEnoughDialog) : (View) -> Unit {
  override fun invoke(it: View) {
    // Both arguments are required; if either is missing the click does nothing and the dialog
    // stays open.
    val user = (dialog.arguments?.getSerializable("key_user") as? User) ?: return
    val from = dialog.arguments?.getString("from") ?: return
    if (IntimacyNotEnoughDialog.autoDismissEnabled) {
      Router.getInstance().openChat(user.uid, "", "user")
    } else {
      dialog.activity?.supportFragmentManager?.apply {
        ChatGiftBottomSheetDialog.show(this, user, from)
      }
    }
    dialog.dismiss()
  }
}
