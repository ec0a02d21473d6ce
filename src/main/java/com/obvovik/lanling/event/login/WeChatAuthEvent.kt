/*
 * Plain event with the WeChat auth result: success flag, code and error code.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

class WeChatAuthEvent(val isSuccess: Boolean, val code: String, val errCode: Int) : BaseEvent()
