package com.obvovik.lib_av

import androidx.annotation.Keep
import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Des: 本地用户没收到邀请时，却要被通知到，这时候只能取消邀请
 *
 */

@Keep
class LocalInvitationNotAwareAndCancelEvent(val callParams: CallParams) : BaseEvent()
