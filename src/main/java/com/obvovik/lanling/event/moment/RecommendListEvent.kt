/*
 * Event that carries only the request tag it was built with, nothing else.
 */
package com.obvovik.lanling.event.moment

import com.obvovik.base.event.EventWithRequestTag

class RecommendListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
