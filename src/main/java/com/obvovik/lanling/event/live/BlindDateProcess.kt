/*
 * Mutable value holder for one step of a blind-date process in a live room; only liveId and step
 * are non-nullable.
 */
package com.obvovik.lanling.event.live

data class BlindDateProcess(
    var liveId: Long,
    var dynamicKey: String?,
    var play: Boolean?,
    var step: String,
    var bright: Boolean? = false,
    var currentCoin: Long?,
    var allCoin: Long?,
    var payload: String?
)
