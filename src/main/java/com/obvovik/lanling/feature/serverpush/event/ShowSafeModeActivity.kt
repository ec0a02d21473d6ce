/*
 * Event carrying one flag, isYoungSwitch, set from the constructor argument.
 */
package com.obvovik.lanling.feature.serverpush.event

import com.obvovik.base.event.BaseEvent

class ShowSafeModeActivity : BaseEvent {
    val isYoungSwitch: Boolean
    constructor(youngSwitch: Boolean) : super() {
        isYoungSwitch = youngSwitch
    }
}
