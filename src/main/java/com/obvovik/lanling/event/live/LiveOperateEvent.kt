/*
 * An event that carries an integer action code and an optional Bundle of extra parameters.
 */
package com.obvovik.lanling.event.live

import android.os.Bundle
import com.obvovik.base.event.BaseEvent

data class LiveOperateEvent(
    val action: Int,
    val params: Bundle? = null
) : BaseEvent() {
    /**
     * Action codes 0 to 9 for the action field; the constructor accepts any Int without checking
     * it against these.
     */
    companion object {
        const val ACTION_CLOSE = 0
        const val ACTION_SHOW_SETTING = 1
        const val ACTION_SHOW_LIVE_SETTING = 2
        const val ACTION_SHOW_LUCKY = 3
        const val ACTION_SWITCH_CAMERA = 4
        const val ACTION_SHOW_BEAUTY = 5
        const val ACTION_RANDOM_NAME = 6
        const val ACTION_START_LIVE = 7
        const val ACTION_MIC = 8
        const val ACTION_MASK_COVER = 9
    }
}
