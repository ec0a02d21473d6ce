package com.obvovik.lanling.event.feedback.submit

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.feedback.datamodels.submit.FeedbackMediaItemBase

/** The whole picture row of the feedback form, posted sticky. */
class FeedbackPreviewListEvent(
    val list: List<FeedbackMediaItemBase>
) : BaseEvent()
