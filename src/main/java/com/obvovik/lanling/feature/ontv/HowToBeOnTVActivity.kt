/*
 * Lets the user choose whether to appear on TV using two radio buttons, agree and disagree.
 * onCreateSafelyAfterAppFinishInit inflates the layout and checks the button that matches the
 * stored baseSetting.verify flag. It loads the background and wires the back button, and only then
 * attaches the listeners. When its button becomes checked, each listener enqueues a POST to
 * ON_TV_SETTING_URL with showOnTV set to true or false, tagged with tagLock.
 */
package com.obvovik.lanling.feature.ontv

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.ontv.OnTVSettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.R.id.back
import com.obvovik.lanling.R.id.ontv_agree
import com.obvovik.lanling.R.id.ontv_disagree
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.tv.TvBackgroundTarget
import app.request.EventRequestFactory
import app.image.loader.ImageLoader
import app.track.ClickTracker

class HowToBeOnTVActivity : ToolbarActivity() {
    /**
     * This one object is passed as both tag arguments to EventRequestFactory.create, so every
     * setting request from this screen carries the same tag.
     */
    val tagLock = Any()

    private fun requestShowOnTV(buttonView: CompoundButton, isChecked: Boolean) {
        // The click is tracked before the isChecked test, so both checking and unchecking are
        // recorded.
        ClickTracker.track(buttonView)

        // Only the button that turns checked sends a request, and a button losing its check sends
        // nothing.
        if (!isChecked) {
            return
        }

        val bulider = EventRequestFactory.create(
                tagLock, "requestTag", tagLock, OnTVSettingEvent::class.java)
        bulider.requestData.requestUrl = ApiUrls.ON_TV_SETTING_URL
        // This true, and the false in requestHideOnTV, is the only difference between the two
        // requests.
        bulider.requestData.addPostData("showOnTV", true)
        bulider.enqueue()
    }

    private fun requestHideOnTV(buttonView: CompoundButton, isChecked: Boolean) {
        ClickTracker.track(buttonView)

        if (!isChecked) {
            return
        }

        val bulider = EventRequestFactory.create(
                tagLock, "requestTag", tagLock, OnTVSettingEvent::class.java)
        bulider.requestData.requestUrl = ApiUrls.ON_TV_SETTING_URL
        bulider.requestData.addPostData("showOnTV", false)
        bulider.enqueue()
    }


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()

        setContentView(R.layout.activity_how_to_be_on_tv)

        if (UserExtra.getInstance().baseSetting.verify) {
            findViewById<RadioButton>(ontv_agree).isChecked = true
        } else {
            findViewById<RadioButton>(ontv_disagree).isChecked = true
        }

        ImageLoader.with(this)
                .load(R.drawable.background_on_tv)
                .into(TvBackgroundTarget(this))
        findViewById<ImageView>(back).let {
            CommonUtils.setOnClickListener(it) {
                finish()
            }
        }

        // The listeners are attached below, after these assignments, so restoring the stored state
        // here does not send a request.
        findViewById<RadioButton>(ontv_agree).isChecked = UserExtra.getInstance().baseSetting.verify
        findViewById<RadioButton>(ontv_disagree).isChecked = !UserExtra.getInstance().baseSetting.verify

        findViewById<RadioButton>(ontv_agree).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> requestShowOnTV(buttonView, isChecked) }
        findViewById<RadioButton>(ontv_disagree).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> requestHideOnTV(buttonView, isChecked) }
    }
}
