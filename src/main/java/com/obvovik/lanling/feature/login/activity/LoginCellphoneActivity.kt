/*
 * Hosts the two-page cellphone login flow in a view pager, with the cellphone entry fragment first
 * and the code fragment second, labelled "cellphone" and "code". Page changes are driven through
 * the CellphonePagerEventHandler bound to this activity. On each resume, if a user is still logged
 * in, it runs the after-logout task for that user on a background thread.
 */
package com.obvovik.lanling.feature.login.activity

import android.os.Bundle
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R.id
import com.obvovik.lanling.app.AfterLogoutTask as AfterLogoutAction
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment
import app.user.UserSession
import app.base.dialog.ToolbarActivity
import app.login.event.CellphonePagerEventHandler
import app.login.code.LoginCodeFragment
import app.base.dialog.BaseFragment
import app.dialog.list.BoardPagerAdapter
import executor.AsyncTaskRunner
import async.invokeThenCallback

class LoginCellphoneActivity : ToolbarActivity() {

    /**
     * The order must match the indicator labels, because the adapter pairs them by position.
     */
    val fragments: MutableList<BaseFragment> = mutableListOf()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_login_cellphone)
        val indicators = arrayListOf<CharSequence>()
        indicators.add("cellphone")
        indicators.add("code")
        fragments.add(LoginCellphoneFragment())
        fragments.add(LoginCodeFragment())
        val adapter = BoardPagerAdapter(supportFragmentManager, fragments, indicators)
        // A limit equal to the page count (2) keeps both fragments alive, so the code page keeps
        // its state when the user switches pages.
        findViewById<ViewPagerCompat>(id.view_pager).offscreenPageLimit = fragments.size
        findViewById<ViewPagerCompat>(id.view_pager).adapter = adapter
        AppEventBus.bindContainerAndHandler(this, CellphonePagerEventHandler(this))
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // The task runs on every resume while a session exists, not only on the first one.
        if (UserSession.instance.isLoggedIn()) {
            val userId = UserSession.instance.currentUserId
            val afterLogout = AfterLogoutAction(userId)
            AsyncTaskRunner.runInBackground { invokeThenCallback(afterLogout, null) }
        }
    }
}
