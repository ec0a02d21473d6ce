package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseEvent

/**
 * 登录验证码页面点击返回
 */
class LoginCodeClickBackEvent : BaseEvent()
