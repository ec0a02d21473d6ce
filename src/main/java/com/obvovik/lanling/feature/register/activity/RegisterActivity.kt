/*
 * Shows the first registration step in a view pager that holds a single fragment, with a one-entry
 * title list to match. On creation it sends a page-entry analytics event carrying the login type
 * passed in the intent. The back key opens a confirmation dialog instead of using the default
 * behaviour.
 */
package com.obvovik.lanling.feature.register.activity

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import app.register.basic.RegisterFirstFragment
import app.register.ui.RegisterViewPagerListener
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.login.view.LanLingDontLeaveDialog
import display.AnalyticsManager
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : ToolbarActivity() {

    lateinit var adapter: BoardPagerAdapter

    // Reuses the fragment restored by the fragment manager, if any
    private val fragments = arrayListOf<BaseFragment>().apply {
        add(supportFragmentManager.findFragmentByTag(RegisterFirstFragment.TAG) as? BaseFragment
                ?: RegisterFirstFragment())
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_register)
        val titles = ArrayList<CharSequence>().apply {
            add("first")
        }
        adapter = BoardPagerAdapter(supportFragmentManager, fragments, titles)
        view_pager.adapter = adapter
        // With one fragment this limit is 1, so every page stays attached rather than being
        // recreated as the user swipes.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.addOnPageChangeListener(RegisterViewPagerListener(this))
        val bundle = Bundle().apply {
            // Copies the caller's login type under a different key; if the intent has no such
            // extra, the value put is null.
            putString("login_type", intent.getStringExtra("key_login_type"))
        }
        AnalyticsManager.getInstance().tracker?.trackEvent("enter_register_page", bundle)
    }

    override fun onBackPressed() {
        // Back never finishes the activity directly; whether the user leaves depends on the
        // dialog.
        LanLingDontLeaveDialog.show(supportFragmentManager)
    }

}
