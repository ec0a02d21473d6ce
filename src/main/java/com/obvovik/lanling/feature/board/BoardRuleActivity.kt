/*
 * Shows the board rules screen. It uses a light status bar, inflates the rules layout, sets up the
 * toolbar and then titles it from a string resource.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle

import com.weldeto.haitangjiaoyou.R

import app.base.dialog.ToolbarActivity
import app.util.CommonUtils.getStringRes

class BoardRuleActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_board_rule)
        initToolbar()
        title = getStringRes(R.string.board_rule)
    }
}
