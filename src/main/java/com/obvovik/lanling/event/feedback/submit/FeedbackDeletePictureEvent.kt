package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent

/** Local event: the delete mark of a chosen feedback picture was tapped. */
class FeedbackDeletePictureEvent(
    val position: Int,
    val url: String
) : BaseEvent()
