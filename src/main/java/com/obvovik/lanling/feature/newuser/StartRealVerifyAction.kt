package com.obvovik.lanling.feature.newuser

import app.newuser.dialog.NewUserWithdrawalTaskDialog

/**
 * Wraps the call as a plain function so it can be passed as a callback.
 */
class StartRealVerifyAction(private val dialog: NewUserWithdrawalTaskDialog, private val verifyToken: String) : () -> Unit {
    override fun invoke() {
        dialog.startRealVerify(verifyToken)
    }
}
