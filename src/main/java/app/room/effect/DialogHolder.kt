/*
 * Process-wide singleton state: one dialog reference and its showing flag.
 */
package app.room.effect

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

object DialogHolder {
    var dialog:LanLingNormalDialog? = null
    var showing = false
}
