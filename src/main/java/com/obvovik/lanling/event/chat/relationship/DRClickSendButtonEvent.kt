/*
 * Carries no data; its type alone signals the tap.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseEvent

class DRClickSendButtonEvent : BaseEvent() // 点击送礼按钮
