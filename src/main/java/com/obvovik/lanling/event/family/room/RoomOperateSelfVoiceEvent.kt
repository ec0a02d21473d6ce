package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to muting or unmuting one's own mic; mute is the state that was asked for. */
class RoomOperateSelfVoiceEvent(requestTag: Any, jsonData: JsonData, val mute: Boolean) : BaseJsonEvent(requestTag, jsonData)
