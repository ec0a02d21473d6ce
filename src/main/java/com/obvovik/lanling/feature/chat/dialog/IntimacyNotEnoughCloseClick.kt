/*
 * Click listener that dismisses the IntimacyNotEnoughDialog it was built with, whatever view was
 * tapped.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.chat.dialog.IntimacyNotEnoughDialog

class IntimacyNotEnoughCloseClick(private val dialog: IntimacyNotEnoughDialog) : (View) -> Unit {
  override fun invoke(it: View) {
    dialog.dismiss()
  }
}
