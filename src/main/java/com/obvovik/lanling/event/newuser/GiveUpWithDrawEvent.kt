/*
 * Carries no data, so its class alone serves as the signal.
 */
package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseEvent

class GiveUpWithDrawEvent : BaseEvent()
