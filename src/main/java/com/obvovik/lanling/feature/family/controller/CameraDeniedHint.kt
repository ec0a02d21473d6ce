/*
 * A callback with no arguments that shows the same fixed toast as the audio hints.
 */
package com.obvovik.lanling.feature.family.controller

import e.i0.app.init.ToastHelper

object CameraDeniedHint : (() -> Unit) {
    override fun invoke() {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
    }
}
