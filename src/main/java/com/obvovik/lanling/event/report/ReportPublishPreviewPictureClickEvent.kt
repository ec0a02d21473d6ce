/*
 * Carries a single report media image item and holds no other state.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaImageItem

class ReportPublishPreviewPictureClickEvent(
    val item: ReportMediaImageItem
) : BaseEvent()
