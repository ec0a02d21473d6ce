/*
 * Carries only the request tag of a footprint list request, with no payload.
 */
package com.obvovik.lanling.event.visitor

import com.obvovik.base.event.EventWithRequestTag

class FootprintListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
