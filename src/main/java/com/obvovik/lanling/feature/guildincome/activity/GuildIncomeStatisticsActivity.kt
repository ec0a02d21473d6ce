/*
 * Screen with a light status bar and a toolbar titled for guild income statistics, showing chat
 * room, live room and goddess income sections that each get a click handler.
 */
package com.obvovik.lanling.feature.guildincome.activity

import android.os.Bundle
import android.widget.FrameLayout
import app.base.dialog.ToolbarActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.user.model.UserExtra
import app.util.CommonUtils.onClick

class GuildIncomeStatisticsActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_guild_income_statistics)
        initToolbar()
        title = getString(R.string.guild_income_statistics)
        val baseSetting = UserExtra.getInstance().baseSetting
        findViewById<FrameLayout>(id.chat_room_income_layout).onClick {
        }

        findViewById<FrameLayout>(id.live_room_income_layout).onClick {
        }
        findViewById<FrameLayout>(id.goddess_income_layout).onClick {
        }
    }
}
