/*
 * Tagged event with no payload, used for invite list items.
 */
package com.obvovik.lanling.event.invite

import com.obvovik.base.event.EventWithRequestTag

class InviteListItemEvent(tag: Any) : EventWithRequestTag(tag)
