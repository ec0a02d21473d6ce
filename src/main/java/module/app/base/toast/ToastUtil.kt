package module.app.base.toast

import e.i0.app.init.ToastHelper

/** The app's toasts. */
object ToastUtil {
    fun getInstance(): ToastHelper = ToastHelper.getInstance()

    fun showToast(context: android.content.Context, text: String?) = ToastHelper.getInstance().showToast(text, true)
}
