package com.obvovik.lanling.event.camera

import com.obvovik.base.event.BaseEvent

/** A photo the camera took, saved at imagePath. */
class ImageCaptureEvent(val imagePath: String) : BaseEvent()
