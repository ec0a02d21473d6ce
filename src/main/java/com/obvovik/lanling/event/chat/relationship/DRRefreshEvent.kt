/*
 * Carries no fields; its type alone is the signal.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseEvent

class DRRefreshEvent : BaseEvent()// 亲密关系数据刷新
