/*
 * Adapts a Runnable into a one-String function: the String is ignored, a permission-reminder toast
 * is shown, and then the Runnable runs.
 */
package com.obvovik.lanling.feature.chat.controller

import e.i0.app.init.ToastHelper

internal class AudioPermissionErrorStringAction(private val errorRunnable: Runnable) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("请检查您的相机或录音权限是否开启", true)
        this.errorRunnable.run()
    }
}
