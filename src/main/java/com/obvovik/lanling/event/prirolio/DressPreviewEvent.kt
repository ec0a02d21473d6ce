package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

/** A dress of the list was tapped, to be previewed. */
class DressPreviewEvent(val baseDressBean: BaseDressBean) : BaseEvent()
