/*
 * Local event: feed feedId, at list position, had its video tapped.
 */
package com.obvovik.lanling.event.moment

import com.obvovik.base.event.BaseEvent

class FeedVideoClickEvent(val position: Int, val feedId: String) : BaseEvent()
