/*
 * Shows a fixed camera-permission toast through ToastHelper when invoked without arguments.
 */
package com.obvovik.lanling.feature.coin.activity

import e.i0.app.init.ToastHelper

private object CameraPermissionToastAction : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
