package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

/** A ring of the list was tapped, to be previewed. */
class DressRingPreviewEvent(val ringDressBean: MyRingDressBean) : BaseEvent()
