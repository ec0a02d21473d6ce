package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent

/**
 * A report reason was tapped; [getPosition] is its place in the list.
 */
class LorsaFenReportReasonSelectChangedEvent(private val position: Int) : BaseEvent() {
    fun getPosition(): Int = position
}
