/*
 * Hosts the chat screen and hands most of its behavior to a ChatEventListener, built as a
 * ChatViewController. The controller exists only after onCreateSafelyAfterAppFinishInit, so every
 * forwarded callback uses a safe call and does nothing before then.
 */
package com.obvovik.lanling.feature.chat.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import app.storage.MmkvStore
import app.base.dialog.ToolbarActivity
import app.chat.listener.ChatEventListener
import app.common.core.PlayerConfig
import app.statusbar.StatusBarUtils

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.live.WhatHellWorkaround

@Keep
class ChatActivity : ToolbarActivity() {

    var mController: ChatEventListener? = null

    /**
     * Adds the stored notch height, or else the system status bar height, to the chat layout's
     * existing top padding. Each call adds it again, so this runs once, from
     * onCreateSafelyAfterAppFinishInit.
     */
    private fun initStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setLightStatusBar()
        StatusBarUtils.fixStatusBar(this)

        val mmkv = MmkvStore.getDefaultKv()
        val default = Resources.getSystem().run {
            val id: Int = getIdentifier("status_bar_height", "dimen", "android")
            var value = 0
            if (id > 0) value = getDimensionPixelSize(id)
            value
        }
        val notchHeight = mmkv.getInt("key_notch_height", default)

        findViewById<ConstraintLayout>(id.chat_layout)
            .setPaddingRelative(0, findViewById<ConstraintLayout>(id.chat_layout).paddingTop + notchHeight, 0, 0)
    }

    /**
     * The controller sees every non-null touch event first, but its result is ignored and normal
     * dispatch always follows.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { mController?.dispatchTouchEvent(it) }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Back presses go first to the controller, then to PlayerConfig, and reach the default
     * handling only if neither reports that it handled them.
     */
    override fun onBackPressed() {
        if (mController?.onBackPressed() == true) return
        if (PlayerConfig.handleBackPressed(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WhatHellWorkaround(this)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setLightStatusBar()
        setContentView(R.layout.chat_activity)
        initStatusBar()
        // Built after setContentView and initStatusBar, so the layout's views already exist when
        // the controller is created.
        mController = ChatViewController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mController?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent before the controller sees the new one, so later getIntent
        // calls return it.
        setIntent(intent)
        if (intent != null) {
            mController?.onIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        mController?.onPause()
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        mController?.onResume()
    }

    override fun onStop() {
        super.onStop()
        mController?.onStop()
    }
}
