package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseEvent

/**
 * @param isFromKnowUs 用于标识进入新手引导流程的角色，好友Or新用户
 */
class NewUserGuideDialogEvent(
        val isFromKnowUs: Boolean = false
) : BaseEvent()
