/*
 * Marker event carrying only a request tag for the invite earning list.
 */
package com.obvovik.lanling.event.taldalia.earning

import com.obvovik.base.event.EventWithRequestTag

class InviteEarningListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
