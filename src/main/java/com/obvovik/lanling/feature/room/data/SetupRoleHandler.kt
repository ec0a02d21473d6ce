/*
 * Posts a SetRoleEvent built from the reply's "data" object when a set-role request finishes, then
 * shows a fixed success toast.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.action.SetRoleEvent
import e.i0.app.init.ToastHelper
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SetupRoleHandler(private val requestTag: Any): RequestDefaultHandler<SetRoleEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): SetRoleEvent {
        val dataJson = originData.optJson("data")
        return SetRoleEvent(requestTag, dataJson)
    }

    override fun onRequestFinish(event: SetRoleEvent) {
        super.onRequestFinish(event)
        event.post()
        // The toast is shown for every finished request, whatever the reply contains.
        ToastHelper.getInstance().showToast("设置成功", true)
    }
}
