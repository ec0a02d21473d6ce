/*
 * Marker event carrying only a request tag for the invite list.
 */
package com.obvovik.lanling.event.taldalia.list

import com.obvovik.base.event.EventWithRequestTag

class InviteListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
