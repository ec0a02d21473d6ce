/*
 * Opens the mall link read from remote config, reports the click to the controller and logs a
 * Mine_Mall event.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.config.featurekeys.FeatureKeys
import app.mine.controller.MainMineViewController
import app.router.LinkRouter
import com.obvovik.base.remoteconfig.RemoteConfigClient
import app.request.EventRequestFactory
import `in`.srain.cube.request.JsonData

class MallClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val url = RemoteConfigClient.getInstance()
            .getString(FeatureKeys.mallConfigKey, "")
        // The config value is JSON, and only its mall_url field is used.
        val link = JsonData.create(url).optString("mall_url")
        // Without a mall_url, nothing is posted, opened or logged.
        if (link.isNotEmpty()) {
            controller.post("10003")
            // Without an activity, only the navigation is skipped; the post and the event log
            // still run.
            val activity = controller.fragment.activity
            if (activity != null) {
                LinkRouter.Navigator.open(activity, link)
            }
            EventRequestFactory.logEvent("Mine_Mall", "from", "mine")
        }
    }
}
