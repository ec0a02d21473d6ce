/*
 * Pairs a list position with a picture URL and has no other logic.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent

class ReportDeletePictureEvent(
    val position: Int,
    val url: String
) : BaseEvent()
