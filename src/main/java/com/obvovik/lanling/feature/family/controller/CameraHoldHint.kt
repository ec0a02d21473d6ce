/*
 * A callback that ignores its String argument and shows the same fixed toast as CameraDeniedHint.
 */
package com.obvovik.lanling.feature.family.controller

import e.i0.app.init.ToastHelper

object CameraHoldHint : ((String) -> Unit) {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
    }
}
