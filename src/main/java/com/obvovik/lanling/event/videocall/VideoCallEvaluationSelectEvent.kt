package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseEvent

/**
 * An evaluation reason was selected or cleared; receivers reread the items' selected flags.
 */
class VideoCallEvaluationSelectEvent : BaseEvent()
