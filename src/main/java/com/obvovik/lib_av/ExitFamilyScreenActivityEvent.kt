package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

/**
 * Des: 退出家族房间
 *
 */

@Keep
class ExitFamilyScreenActivityEvent(val action: Runnable? = null) : BaseEvent()
