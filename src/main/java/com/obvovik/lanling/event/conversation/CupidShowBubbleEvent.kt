package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

/**
 * Function: 弹窗显示气泡
 */
class CupidShowBubbleEvent(val fromCupidVisualizationDialog: Boolean = false) : BaseEvent()
