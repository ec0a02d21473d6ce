/*
 * Wraps an already-built CheckInInfo; no JSON parsing happens here.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo

class ServerPushCheckInEvent(val checkInInfo: CheckInInfo) : BaseEvent()
