/*
 * Shows the message passed in the DISABLE_MESSAGE extra and closes the screen when the negative
 * button is tapped.
 */
package com.obvovik.lanling.feature.login.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import app.base.dialog.ToolbarActivity
import app.track.ClickTracker

class LoginUnRegisterActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_login_unregister)
        initToolbar()
        val extraDisableMessage = intent.getStringExtra("DISABLE_MESSAGE")
        // With no extra the value is null, which leaves the message view empty.
        findViewById<TextView>(id.tvDisableMessage).text = extraDisableMessage
        findViewById<Button>(id.negative_button).setOnClickListener { view ->
            ClickTracker.trackClick(view)
            // Finishing only this activity returns the user to the previous screen.
            finish()
        }
    }
}
