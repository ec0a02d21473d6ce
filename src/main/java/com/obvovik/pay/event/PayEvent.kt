package com.obvovik.pay.event

import com.obvovik.base.event.BaseEvent

/**
 * The outcome of a payment: payWay "ALI_PAY" or "WECHAT_PAY", result the provider's status code.
 */
class PayEvent(val payWay: String, val isSuccess: Boolean, val result: String) : BaseEvent()
