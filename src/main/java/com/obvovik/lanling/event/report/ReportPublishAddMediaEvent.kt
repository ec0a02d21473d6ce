package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent

/**
 * Local event: the add-picture tile of the report form was tapped.
 */
class ReportPublishAddMediaEvent : BaseEvent()
