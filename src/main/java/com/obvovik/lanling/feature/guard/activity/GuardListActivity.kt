package com.obvovik.lanling.feature.guard.activity

import android.os.Bundle
import app.base.dialog.ToolbarActivity
import app.guard.detail.GuardListFragment
import com.obvovik.lanling.feature.guard.data.GuardListData
import com.weldeto.haitangjiaoyou.R

/**
 * The guard list of the current user: the list type comes from "key_guard_type" in the intent,
 * the users the current user guards when it is absent.
 */
class GuardListActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_guard_list)
        initToolbar()
        if (savedInstanceState != null) return
        val fragment = GuardListFragment()
        fragment.arguments = Bundle().apply {
            putString("key_guard_type", intent.getStringExtra("key_guard_type") ?: GuardListData.TYPE_MY_GUARD)
        }
        supportFragmentManager.beginTransaction().replace(R.id.guard_list_container, fragment).commit()
    }
}
