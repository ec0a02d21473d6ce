package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to an applicant's request to join, with the uid and action it was sent for. */
class FamilyProcessApplyEvent(requestTag: Any, jsonData: JsonData, val uid: String, val action: String) : BaseJsonEvent(requestTag, jsonData)
