package com.obvovik.base.event.remoteconfig

import com.obvovik.base.event.BaseEvent

/** The remote config was loaded again. */
class RemoteConfigUpdateEvent : BaseEvent()
