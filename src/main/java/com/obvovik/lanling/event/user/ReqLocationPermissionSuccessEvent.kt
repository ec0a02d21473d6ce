package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/** Local event: the location permission was granted, so location-based lists may reload. */
class ReqLocationPermissionSuccessEvent : BaseEvent()
