package com.obvovik.lanling.feature.newuser

import e.i0.app.init.ToastHelper

/**
 * A callback that only shows the camera-permission toast.
 */
object CameraPermissionToastAction : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
