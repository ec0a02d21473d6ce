/*
 * Carries a list of report media items and holds no other state.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase

class ReportPreviewListEvent(
    val list: List<ReportMediaItemBase>
) : BaseEvent()
