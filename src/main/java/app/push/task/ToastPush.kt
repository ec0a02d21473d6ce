/*
 * Shows the push's "desc" text as a toast through ToastHelper, then finishes the action.
 */
package app.push.task

import e.i0.app.init.ToastHelper
import app.push.action.BaseJsonAction
import `in`.srain.cube.request.JsonData

class ToastPush(val jsonData: JsonData): BaseJsonAction(jsonData) {
    override fun execute() {
        ToastHelper.getInstance().showToast(jsonData.optString("desc"), true)

        finish()
    }
}
