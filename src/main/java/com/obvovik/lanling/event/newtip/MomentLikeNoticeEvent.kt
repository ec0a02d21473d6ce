/*
 * Marks a moment-like notice, and val tipItem also exposes the counter as a public property.
 */
package com.obvovik.lanling.event.newtip

import app.newtip.model.NewTipCounter

class MomentLikeNoticeEvent( val tipItem: NewTipCounter) : NewTipBaseEvent(tipItem)
