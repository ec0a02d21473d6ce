/*
 * Delivers CallParams for a received match, with no request tag attached.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

class LorsaFenReceiveEvent(val callParams: CallParams) : BaseEvent()
