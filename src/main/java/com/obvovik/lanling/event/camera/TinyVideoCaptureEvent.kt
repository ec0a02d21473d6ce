package com.obvovik.lanling.event.camera

import com.obvovik.base.event.BaseEvent

/** A short video the camera recorded, saved at path; duration in milliseconds. */
class TinyVideoCaptureEvent(val path: String, val duration: Int) : BaseEvent()
