/*
 * Accepts JSON but keeps none of it, so the event is only a signal.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class MyTabCountUpdateEvent(jsonData: JsonData) : BaseEvent()
