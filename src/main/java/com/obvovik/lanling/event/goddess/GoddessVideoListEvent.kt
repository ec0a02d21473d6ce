/*
 * Pairs a request tag with an already parsed ChargeVideoCallInfo instead of raw JSON.
 */
package com.obvovik.lanling.event.goddess

import app.charge.model.ChargeVideoCallInfo
import com.obvovik.base.event.EventWithRequestTag

class GoddessVideoListEvent(requestTag: Any, val chargeSetting: ChargeVideoCallInfo) : EventWithRequestTag(requestTag)
