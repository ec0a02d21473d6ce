/*
 * Result screen for a finished coin exchange: it shows a message and remarks passed in the intent,
 * and offers a link to a configured web page.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router

import app.base.dialog.ToolbarActivity
import app.init2.ConfigManager
import app.track.ClickTracker

import kotlinx.android.synthetic.main.actiivty_coin_exchange_success.*

class CoinExchangeSuccessActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.actiivty_coin_exchange_success)
        initToolbar()
        title = getString(R.string.coin_exchange_success_title)
        // Tracks the click first, then opens the page whose address ConfigManager holds under
        // "withdrawalInstructions".
        tvDetail.setOnClickListener {
            ClickTracker.trackViewClick(it)
            Router.getInstance().openWebPage(this, ConfigManager.getInstance().getUrl("withdrawalInstructions"))
        }

        // A missing extra shows as blank text rather than failing; remarks below follow the same
        // rule.
        tvResultMessage.text = intent.getStringExtra("resultMessage") ?: ""

        tvResultRemarks.text = intent.getStringExtra("resultRemarks") ?: ""
    }
}
