/*
 * Wraps a NewTipCounter in NewTipBaseEvent, and its class marks it as a moment-comment notice.
 */
package com.obvovik.lanling.event.newtip

import app.newtip.model.NewTipCounter

class MomentCommentNoticeEvent(tipItem: NewTipCounter) : NewTipBaseEvent(tipItem)
