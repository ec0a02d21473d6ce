/*
 * Wraps the user-label field JSON in a LabelChoices object, parsed once when the event is created.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

import app.main.feature.module.label.choice.LabelChoices

import `in`.srain.cube.request.JsonData

/**
 * @param jsonData 用户标签字段
 */
class UserLabelChoiceEvent(jsonData: JsonData) : BaseEvent() {
    val data = LabelChoices(jsonData)
}
