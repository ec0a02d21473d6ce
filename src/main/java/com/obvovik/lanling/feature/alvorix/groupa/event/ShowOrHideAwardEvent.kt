package com.obvovik.lanling.feature.alvorix.groupa.event

import com.obvovik.base.event.BaseEvent

/**
 * sendMessage defaults to false and, unlike show, can be changed after posting.
 */
class ShowOrHideAwardEvent(val show: Boolean, var sendMessage: Boolean = false) : BaseEvent()
