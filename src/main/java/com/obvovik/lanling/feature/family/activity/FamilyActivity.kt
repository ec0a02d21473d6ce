/*
 * Family page activity that hands almost all behaviour to a FamilyViewController held as
 * mController. The controller is created after the layout is set. Resume, pause, stop and destroy,
 * new intents and the back key are passed to it through null-safe calls, so nothing is forwarded
 * before it exists.
 */
package com.obvovik.lanling.feature.family.activity

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import app.family.room.view.FamilyPageView
import app.base.dialog.ToolbarActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController

/**
 * 家族页
 */
@Keep
class FamilyActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_activity)
        mController = FamilyViewController(this)
    }

    override fun onBackPressed() {
        if (mController?.onBackPressed() == true) {
            //控制器已处理返回键
            return
        }

        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        mController?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() in step with the newest intent before the controller sees
        // it; a null intent is stored but not forwarded.
        setIntent(intent)
        intent ?: return

        mController?.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        mController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mController?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mController?.onStop()
    }

    var mController: FamilyPageView? = null

}
