/*
 * Wraps given call parameters in an event without parsing any JSON.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

class RallaLiaReceiveEvent(val callParams: CallParams) : BaseEvent() {
}
