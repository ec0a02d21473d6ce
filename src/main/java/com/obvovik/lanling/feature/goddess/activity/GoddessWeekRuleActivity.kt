/*
 * Shows the weekly challenge rule text from its bound layout; create sets the layout, toolbar and
 * title, and the start callback adds nothing beyond the base class.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import app.main.client.databinding.ActivityGoddessWeekRuleBinding
import app.util.ext.createLazy

class GoddessWeekRuleActivity : ToolbarActivity() {

    private val viewBinding by createLazy { ActivityGoddessWeekRuleBinding.inflate(layoutInflater) }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "规则说明"
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
    }
}
