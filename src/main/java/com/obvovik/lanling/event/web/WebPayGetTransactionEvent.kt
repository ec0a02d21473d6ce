/*
 * Passes a pay way, JSON params and a JS bridge callback to listeners; any of the three may be
 * null.
 */
package com.obvovik.lanling.event.web

import com.smallbuer.jsbridge.core.CallBackFunction
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class WebPayGetTransactionEvent(val payWay: String?, val params: JsonData?, val jsCallback: CallBackFunction?) : BaseEvent()
