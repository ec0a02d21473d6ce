package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to a dress state change. */
class PriroLioStateChangeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
