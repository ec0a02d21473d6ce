/*
 * Bundles a live id, a required tag and a url.
 */
package com.obvovik.lanling.event.live

/**
 * url defaults to an empty string, though null can still be passed.
 */
data class LiveChangeInfo(val liveId:Long, val url:String? = "", val tag:String)
