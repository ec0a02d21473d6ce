/*
 * Event that carries only a request tag and no response data.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.EventWithRequestTag

class WithdrawRecordsListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
