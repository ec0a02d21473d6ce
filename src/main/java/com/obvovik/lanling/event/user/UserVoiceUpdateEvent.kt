/*
 * Event carrying an already built VoiceInfo, with no request tag or JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import profile.info.VoiceInfo

class UserVoiceUpdateEvent(val voiceModel: VoiceInfo) : BaseEvent()
