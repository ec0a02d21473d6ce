package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent

/**
 * Des: 关闭VoiceRoomScreen界面，回到AudioSingle界面
 *
 */

@Keep
class ExitLantaRenScreen2AudioSingleEvent(val action: Runnable? = null) : BaseEvent()
