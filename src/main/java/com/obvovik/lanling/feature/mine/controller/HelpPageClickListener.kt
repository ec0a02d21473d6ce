/*
 * Chooses where the help entry leads: a remotely configured H5 page when it is enabled, or the
 * in-app QaActivity otherwise.
 */
package com.obvovik.lanling.feature.mine.controller

import android.content.Context
import android.content.Intent
import android.view.View
import app.router.LinkRouter
import app.mine.controller.MainMineViewController
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity
import `in`.srain.cube.request.JsonData

class HelpPageClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        // The h5_help_page config value holds JSON with an open flag and a url.
        val json = JsonData.create(RemoteConfigClient.getInstance().config.json.optString("h5_help_page", ""))
        // Both the open flag and a non-blank url are needed, so open=true with url " " still goes
        // to QaActivity.
        if (json.optBoolean("open") && !json.optString("url").isBlank()) {
            val activity = controller.fragment.activity ?: return
            LinkRouter.Navigator.open(activity, json.optString("url"))
        } else {
            // The fallback uses the clicked view's own context, so it does not depend on the
            // fragment being attached.
            val context: Context = v.context
            context.startActivity(Intent(context, QaActivity::class.java))
        }
    }
}
