/*
 * One-argument callback that ignores its string and shows the long permission-settings toast.
 */
package com.obvovik.lanling.feature.web.activity

import e.i0.app.init.ToastHelper

object PermissionDeniedStringAction : Function1<String, Unit> {
    override fun invoke(p1: String) {
        ToastHelper.getInstance().showToast("请在 设置-应用管理 中开启此应用的授权", true)
    }
}
