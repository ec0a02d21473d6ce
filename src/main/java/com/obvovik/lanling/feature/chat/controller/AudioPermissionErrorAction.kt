/*
 * Adapts a Runnable into a no-argument function that shows a permission-reminder toast and then
 * runs the Runnable.
 */
package com.obvovik.lanling.feature.chat.controller

import e.i0.app.init.ToastHelper

internal class AudioPermissionErrorAction(private val errorRunnable: Runnable) : () -> Unit {
    public override fun invoke() {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
        this.errorRunnable.run()
    }
}
