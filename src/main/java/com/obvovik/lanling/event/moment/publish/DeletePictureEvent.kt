package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent

/** Local event: the picture [url] at [position] of the publish screen's grid is to be removed. */
class DeletePictureEvent(val position: Int, val url: String) : BaseEvent()
