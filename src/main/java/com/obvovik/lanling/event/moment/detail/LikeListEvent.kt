/*
 * Event built from a request tag alone, with no other fields.
 */
package com.obvovik.lanling.event.moment.detail

import com.obvovik.base.event.EventWithRequestTag

class LikeListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
