package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent

/** Local event: the add-picture tile of the feedback form was tapped. */
class FeedbackPublishAddMediaEvent : BaseEvent()
