/*
 * Shows the same fixed camera-permission toast as a one-string callback and ignores the string it
 * receives.
 */
package com.obvovik.lanling.feature.coin.activity

import e.i0.app.init.ToastHelper

private object CameraPermissionToastHandler : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
