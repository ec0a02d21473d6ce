package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

/** Upload progress (0..100) of the video being published. */
class PublishVideoProgressEvent(val videoPath: String, val percent: Int) : BaseEvent()
