/*
 * Shows a page for users who are not VIP. It sets a light status bar, a toolbar and the VIP title,
 * and its only button just finishes the activity.
 */
package com.obvovik.lanling.feature.vip.activity

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import kotlinx.android.synthetic.main.vip_mine_not_vip_activity.*

class VipMineNotVipActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.vip_mine_not_vip_activity)
        initToolbar()
        title = getString(R.string.vip_mine_title)

        CommonUtils.setOnClickListener(button) {
            finish()
        }
    }
}
