package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

/**
 * Des: 关闭LiveRoomScreen界面，回到AudioSingle界面
 *
 */

@Keep
class ExitLiveRoomScreen2AudioSingleEvent(val action: Runnable? = null) : BaseEvent()
