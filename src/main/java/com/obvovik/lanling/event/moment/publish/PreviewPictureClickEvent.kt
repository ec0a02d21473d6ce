package com.obvovik.lanling.event.moment.publish

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaCommonItem

/** Local event: the picture [item] of the publish screen's grid was tapped to preview it. */
class PreviewPictureClickEvent(val item: MediaCommonItem) : BaseEvent()
