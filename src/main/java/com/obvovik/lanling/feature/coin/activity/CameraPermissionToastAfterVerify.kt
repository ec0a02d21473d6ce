/*
 * A callback that takes a String and shows the same camera-permission toast as
 * CameraPermissionToast.
 */
package com.obvovik.lanling.feature.coin.activity

import e.i0.app.init.ToastHelper

object CameraPermissionToastAfterVerify : (String) -> Unit {
    override fun invoke(message: String) {
        ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
    }
}
