/*
 * Signals a mute-member list request, carrying only its request tag.
 */
package com.obvovik.lanling.event.family.mutemember

import com.obvovik.base.event.EventWithRequestTag

class MuteMemberListEvent(val requestTag: Any) : EventWithRequestTag(requestTag)
