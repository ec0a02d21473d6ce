/*
 * Marker event carrying only a request tag for the invite board list.
 */
package com.obvovik.lanling.event.taldalia.board

import com.obvovik.base.event.EventWithRequestTag

class InviteBoardListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
