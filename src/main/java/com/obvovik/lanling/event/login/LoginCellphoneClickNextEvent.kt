package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

/**
 * 登录页面填写手机号，点击下一步
 */
class LoginCellphoneClickNextEvent(val cellphone: String) : BaseEvent()
