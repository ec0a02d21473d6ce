package com.obvovik.lanling.feature.alvorix.groupa.event

import com.obvovik.base.event.BaseEvent

/**
 * sendMessage defaults to false and, unlike show, can be changed after posting.
 */
class ShowOrHideAwardEvent(val show: Boolean, var sendMessage: Boolean = false) : BaseEvent() {

    /** Where the post came from (2: the fate page's new-user guide). */
    var from: Int = 0

    val showAward: Boolean get() = show

    constructor(show: Boolean, sendMessage: Boolean, from: Int) : this(show, sendMessage) {
        this.from = from
    }
}
