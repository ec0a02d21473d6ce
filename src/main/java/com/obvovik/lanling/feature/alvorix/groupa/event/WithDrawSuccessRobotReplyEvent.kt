/*
 * Declares an event that carries no data, so its class alone is the signal.
 */
package com.obvovik.lanling.feature.alvorix.groupa.event

import com.obvovik.base.event.BaseEvent

class WithDrawSuccessRobotReplyEvent : BaseEvent()
