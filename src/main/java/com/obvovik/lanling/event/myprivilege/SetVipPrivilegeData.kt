package com.obvovik.lanling.event.myprivilege

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to switching a VIP privilege on or off. */
class SetVipPrivilegeData(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
