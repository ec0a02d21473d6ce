/*
 * Event carrying an audio file path and its duration in milliseconds, with the request tag also
 * passed to the base event.
 */
package com.obvovik.lanling.event.audio

import com.obvovik.base.event.BaseEventWithTag

class AudioResultEvent : BaseEventWithTag {

    val requestTag: Any
    val filePath: String
    val duration: Long

    constructor(requestTag: Any, filePath: String, duration: Long) : super(requestTag) {
        this.requestTag = requestTag
        this.filePath = filePath
        this.duration = duration
    }

    val durationInSecond: Int
        get() {
            // Truncates to whole seconds with a floor of 1: 2500 gives 2, and 999 gives 1.
            val seconds = (duration / 1000).toInt()
            return if (seconds <= 0) 1 else seconds
        }
}
