/*
 * Builds a developer console screen: a lazily built binding inflates the console layout, checks
 * each required TextView and wraps them. The create hook sets that root as content, sets up the
 * toolbar and status bar, then passes the activity to DevelopConsoleController.
 */
package com.obvovik.lanling.feature.developer

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.base.dialog.ToolbarActivity
import app.databinding.DetailInfoBinding
import com.weldeto.haitangjiaoyou.R
import app.util.ext.createLazy

class DevelopConsoleActivity : ToolbarActivity() {
    private val viewBinding: DetailInfoBinding by createLazy {
        // Inflated without a parent; it is attached later by setContentView.
        val view = layoutInflater.inflate(R.layout.activity_settings_develop_console, null, false)
        // Each required view is looked up in order; the first missing one is reported
        val missingId = run {
            val changeGroup = view.findViewById<TextView>(R.id.change_group) ?: return@run "changeGroup"
            val developConsoleScanQr = view.findViewById<TextView>(R.id.develop_console_scan_qr)
                ?: return@run "developConsoleScanQr"
            val envInfo = view.findViewById<TextView>(R.id.envInfo) ?: return@run "envInfo"
            val environment = view.findViewById<TextView>(R.id.environment) ?: return@run "environment"
            val logEvent = view.findViewById<TextView>(R.id.log_event) ?: return@run "logEvent"
            val optionalHeader = view.findViewById<TextView>(R.id.optionalHeader) ?: return@run "optionalHeader"
            val remoteConfig = view.findViewById<TextView>(R.id.remote_config) ?: return@run "remoteConfig"
            // The root is cast to LinearLayout, so any other root type throws ClassCastException
            // here.
            return@createLazy DetailInfoBinding(
                view as LinearLayout, changeGroup, developConsoleScanQr, envInfo, environment, logEvent,
                optionalHeader, remoteConfig
            )
        }
        // Reached only when the run block returned a view name, meaning one lookup found nothing.
        throw NullPointerException("Missing required view with ID: ".concat(missingId))
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // This is the binding's first read in this class, so a missing-view exception surfaces
        // during creation.
        setContentView(viewBinding.root)
        initToolbar()
        setDarkStatusBar()
        // The instance is not kept here.
        DevelopConsoleController(this)
    }
}
