/*
 * Tags a share member list result with whether it is the first page.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.EventWithRequestTag

class RoomShareMemberListEvent(
        requestTag: Any,
        val isFirstPage: Boolean
) : EventWithRequestTag(requestTag)
