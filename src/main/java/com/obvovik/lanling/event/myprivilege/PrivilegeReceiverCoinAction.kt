package com.obvovik.lanling.event.myprivilege

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * Answer to collecting the member coin reward.
 */
class PrivilegeReceiverCoinAction(tag: Any?, jsonData: JsonData) : BaseJsonEvent(tag, jsonData)
