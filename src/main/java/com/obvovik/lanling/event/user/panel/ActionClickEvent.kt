/*
 * Carries the chosen action string together with the request tag it belongs to.
 */
package com.obvovik.lanling.event.user.panel

import com.obvovik.base.event.BaseEventWithTag

class ActionClickEvent(
    requestTag: Any,
    val action: String
) : BaseEventWithTag(requestTag) {
}
