/*
 * Entry screen for safe mode. Each resume sends a safe-mode config request, and its result goes as
 * a SafeModeConfigEvent to the handler bound in onCreate. The next button opens
 * SafeModePasswordActivity with the first-open flag and the opposite of the current state. While
 * safeModeOn is true, the back key is swallowed. Both flags start false, and nothing in this class
 * assigns them.
 */
package com.obvovik.lanling.feature.safemode

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.safemode.SafeModeConfigEvent

import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.safemode.SafeModeConfigEventHandler

class SafeModeActivity : ToolbarActivity() {
    var safeModeOn: Boolean = false
    var firstOpenSafeMode: Boolean = false
    /**
     * One tag object per activity instance, passed to every request this screen sends.
     */
    val requestTag = Any()
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_safe_mode)
        this.setLightStatusBar()
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        CommonUtils.setOnClickListener(ivBack) {
            finish()
        }
        val btnNext = findViewById<Button>(R.id.primary_button)
        CommonUtils.setOnClickListener(btnNext) {
            val intent = Intent(this, SafeModePasswordActivity::class.java)
            intent.putExtra("key_first_open_safe_mode", firstOpenSafeMode)
            // The target state is the inverse of the current one, so the next screen turns safe
            // mode off when it is on, and on when it is off.
            intent.putExtra("key_safe_mode_switch", safeModeOn.not())
            startActivity(intent)
        }
        AppEventBus.bindContainerAndHandler(this, SafeModeConfigEventHandler(this))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (safeModeOn) {
            // Only the back key is consumed, and only while safe mode is on; every other key still
            // reaches super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Sent from onResume rather than onCreate, so the config is fetched again whenever the
        // user returns, for example from the password screen. Failures are also posted as events.
        val request = JsonEventRequest(requestTag, SafeModeConfigEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.SAFE_MODE_CONFIG_URL)
        request.setPostEventWhenFail(true)
        request.enqueue()
    }
}
