/*
 * Reads the dispatch-setting result flag, then in init writes it into the shared UserExtra base
 * setting and saves it straight away.
 */
package com.obvovik.lanling.event.graborder

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class AcceptOrderDispatchSettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val accept = jsonData.optBoolean("result")

    init {
        UserExtra.getInstance().let {
            it.baseSetting.avMatchOrderDispatch = accept
            it.saveUserExtra()
        }
    }
}
