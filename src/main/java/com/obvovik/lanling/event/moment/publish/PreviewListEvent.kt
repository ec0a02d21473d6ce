/*
 * Carries a list of untyped items, so receivers must check each element's type.
 */
package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

class PreviewListEvent(val list: List<Any>) : BaseEvent()
