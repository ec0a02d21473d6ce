package com.obvovik.lanling.share

import com.obvovik.base.event.BaseEvent

/** A share to WeChat or QQ went through. */
class ShareSuccessEvent : BaseEvent()
