package com.obvovik.lanling.event.family.edit

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to editing the announcement; announcement is the text that was sent. */
class FamilyEditAnnouncementEvent(requestTag: Any, jsonData: JsonData, val announcement: String) : BaseJsonEvent(requestTag, jsonData)
