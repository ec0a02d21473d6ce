/*
 * Shows a toast asking the user to grant camera permission and try again.
 */
package com.obvovik.lanling.feature.coin.activity

import e.i0.app.init.ToastHelper

object CameraPermissionToast : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
