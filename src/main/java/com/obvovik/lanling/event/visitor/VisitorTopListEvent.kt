/*
 * Delivers a list of VisitorItem objects that is already built, with no request tag.
 */
package com.obvovik.lanling.event.visitor

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.visitor.model.VisitorItem

class VisitorTopListEvent(val list: List<VisitorItem>) : BaseEvent()
