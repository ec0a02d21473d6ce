package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseEvent

/**
 * The quick video greeting's answer dialog is to close.
 */
class ValriFenSingleAnswerDismissEvent : BaseEvent()
