/*
 * Shows a fixed toast asking for camera permission, invoked as a no-argument callback.
 */
package com.obvovik.lanling.feature.alvorix

import e.i0.app.init.ToastHelper

class CameraPermissionToast : () -> Unit {
  override fun invoke() {
    ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
  }
}
