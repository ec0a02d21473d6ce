/*
 * Carries no data; posting it is the whole signal.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseEvent

class CallVideoUnlockEvent : BaseEvent() // 亲密关系 - 通话/视频解锁
