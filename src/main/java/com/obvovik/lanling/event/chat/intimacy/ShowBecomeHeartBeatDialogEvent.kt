package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseEvent

// 弹出升级“心动” 弹窗
class ShowBecomeHeartBeatDialogEvent(val from: String) : BaseEvent()
