/*
 * Wraps a NewTipCounter in NewTipBaseEvent, and its class marks it as a general moment notice.
 */
package com.obvovik.lanling.event.newtip

import app.newtip.model.NewTipCounter

class MomentNoticeEvent(tipItem: NewTipCounter) : NewTipBaseEvent(tipItem)
