/*
 * Shows the same fixed camera-permission toast, invoked as a callback that takes a String.
 */
package com.obvovik.lanling.feature.alvorix

import e.i0.app.init.ToastHelper

class CameraPermissionToastWithArg : (String) -> Unit {
  override fun invoke(message: String) {
    ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
  }
}
