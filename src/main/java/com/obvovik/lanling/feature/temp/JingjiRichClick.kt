/*
 * A (View) -> Unit click callback that sets the fragment's giftType to false, logs "rich", then
 * refreshes the fragment's data.
 */
package com.obvovik.lanling.feature.temp

import android.view.View
import app.lanling.main.feature.temp.JingjiFragment
import app.beauty.render.log.RenderLogger as JingjiLogger

class JingjiRichClick(private val fragment: JingjiFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.giftType = false
        JingjiLogger.log(Any(), "rich")
        fragment.refreshData()
    }
}
