package com.obvovik.lanling.event.moment

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to a moment report. */
class MomentReportEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
