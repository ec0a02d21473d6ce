package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

/** The outcome of publishing a moment; failed when the publish request failed. */
class ResultEvent : BaseEvent()
