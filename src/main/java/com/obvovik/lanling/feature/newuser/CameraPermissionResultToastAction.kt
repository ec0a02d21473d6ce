package com.obvovik.lanling.feature.newuser

import e.i0.app.init.ToastHelper

/**
 * The String argument is ignored, so every result shows the same toast.
 */
object CameraPermissionResultToastAction : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
