/*
 * Binds a dialog and a verification token into a no-argument callback that starts real-person
 * verification through the dialog class's startRealPersonVerify function.
 */
package com.obvovik.lanling.feature.alvorix

import app.feature.alvorix.guide.WithdrawalFullVerifyDialog

class StartRealPersonVerifyAction(
  private val dialog: WithdrawalFullVerifyDialog,
  private val verifyToken: String
) : () -> Unit {
  override fun invoke() {
    WithdrawalFullVerifyDialog.startRealPersonVerify(dialog, verifyToken)
  }
}
