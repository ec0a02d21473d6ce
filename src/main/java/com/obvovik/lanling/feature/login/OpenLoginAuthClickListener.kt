/*
 * Handles a tap on the cellphone login entry: it reports the click, then opens the cellphone login
 * screen only if the protocol was agreed, otherwise it shows a toast asking for agreement.
 */
package com.obvovik.lanling.feature.login

import android.view.View
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity
import com.obvovik.lanling.router.Router
import e.i0.app.init.ActivityHolder
import e.i0.app.init.ToastHelper
import app.login.onekey.OneKeyLoginController

object OpenLoginAuthClickListener : (View) -> Unit {
    override fun invoke(p1: View) {
        OneKeyLoginController.instance.reportLoginClick("cellphone")
        if (OneKeyLoginController.protocolAgreed) {
            // With no current activity there is nothing to launch from, so the tap ends here.
            val activity = ActivityHolder.getInstance().activity ?: return
            Router.getInstance().openActivityClass(activity, LoginCellphoneActivity::class.java)
        } else {
            ToastHelper.getInstance().showToastRes(R.string.login_login_please_choose_agree_again)
        }
    }
}
