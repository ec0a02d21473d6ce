/*
 * Handles the "don't ask again" denial the same way as a plain denial, with a toast and then
 * finish; the string argument is ignored.
 */
package com.obvovik.lanling.feature.rallalia.controller

import e.i0.app.init.ToastHelper
import app.media.focus.RallaLiaCallController

/**
 * 请求权限回调失败
 */
class RallaLiaCallPermissionsDoNotAskAgain(private val controller: RallaLiaCallController) : (String) -> Unit {
    override fun invoke(p1: String) {
        ToastHelper.getInstance().showToast("请检查权限是否开启", true)
        controller.finishActivity()
    }
}
