/*
 * Tagged event with no payload, told apart only by its request tag.
 */
package com.obvovik.lanling.event.guard

import com.obvovik.base.event.EventWithRequestTag

class GuardListEvent(val requestTag: Any) : EventWithRequestTag(requestTag)
