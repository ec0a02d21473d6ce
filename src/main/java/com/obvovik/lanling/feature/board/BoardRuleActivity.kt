package com.obvovik.lanling.feature.board

import android.os.Bundle

import com.weldeto.haitangjiaoyou.R

import app.common.ui.ext.getStringRes
import app.base.dialog.ToolbarActivity

class BoardRuleActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_board_rule)
        initToolbar()
        title = getStringRes(R.string.board_rule)
    }
}
