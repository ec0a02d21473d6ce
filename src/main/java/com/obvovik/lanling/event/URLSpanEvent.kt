package com.obvovik.lanling.event

import android.content.Context
import com.obvovik.base.event.BaseEvent

/**
 * Event pairing a url with a Context, both set once at construction.
 */
class URLSpanEvent(context: Context, url: String) : BaseEvent() {
    val context: Context
    val url: String

    init {
        this.context = context
        this.url = url
    }
}
