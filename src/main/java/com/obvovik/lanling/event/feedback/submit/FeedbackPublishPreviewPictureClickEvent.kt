package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaImageItem

/** Local event: a chosen feedback picture was tapped for preview. */
class FeedbackPublishPreviewPictureClickEvent(
    val item: FeedbackMediaImageItem
) : BaseEvent()
