/*
 * When permissions are denied, shows a toast asking the user to check permissions and then
 * finishes the call activity.
 */
package com.obvovik.lanling.feature.rallalia.controller

import e.i0.app.init.ToastHelper
import app.media.focus.RallaLiaCallController

/**
 * 请求权限回调失败
 */
class RallaLiaCallPermissionsDenied(private val controller: RallaLiaCallController) : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        controller.finishActivity()
    }
}
