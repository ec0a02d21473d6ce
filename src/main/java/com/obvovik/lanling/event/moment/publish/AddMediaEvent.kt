package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

/** Local event: the add tile of the publish screen's media grid was tapped. */
class AddMediaEvent : BaseEvent()
