package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseEvent

/**
 * VIP类型更新
 */
class VipTypeUpdateEvent(val oldType: String, val newType: String) : BaseEvent() {
}
