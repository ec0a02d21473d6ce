package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseEvent
import com.obvovik.lib_av.datamodel.CallParams

/**
 * des:发起单聊
 **/
class ValriFenSingleLaunchEvent(val callParams: CallParams):BaseEvent()
