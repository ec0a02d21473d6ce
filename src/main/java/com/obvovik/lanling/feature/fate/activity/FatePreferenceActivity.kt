/*
 * Edits the user's matching preference (sex, verification filter, age range, province and city),
 * which is held in the shared UserExtra instance. On creation the screen wires up its controls and
 * then loads the stored preference into them. The sex and verification handlers keep the current
 * choices in fields. Age and location are read back from the widgets only when the save button is
 * pressed. Saving writes all six values to UserExtra, persists them, posts an update event and
 * closes the screen, while the clear control sends a reset request instead.
 */
package com.obvovik.lanling.feature.fate.activity

import android.os.Bundle
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.main.ResetPreferenceEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.track.ClickTracker
import app.support.ui.dialog.sheet.PickerDialog
import fate.preference.event.FatePreferenceResetHandler
import app.main.common.widget.picker.location.LocationPicker
import kotlinx.android.synthetic.main.activity_fate_preference.*
import app.util.CommonUtils.onClick

class FatePreferenceActivity : ToolbarActivity() {
    /**
     * Identity token passed with the reset request so that the request is associated with this
     * screen.
     */
    val requestTag = Any()

    /**
     * Set only through updateSexSelection. The call near the end of setup fills it before any
     * click handler can read it, and the same holds for verifyPreference.
     */
    private lateinit var sexPreference: String
    private lateinit var verifyPreference: String
    private lateinit var locationPickerDialog: LocationPicker

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_fate_preference)

        initToolbar()
        title = getString(R.string.fate_preference_title)

        // The age pins span ticks 18 to 70, and the stored range is applied to the bar later in
        // setup.
        age_range_bar.setCircleMinInterval(1f)
        age_range_bar.setTickEnd(70.0f)
        age_range_bar.setTickStart(18.0f)


        locationPickerDialog =
            LocationPicker(this@FatePreferenceActivity)



        sex_man_text.onClick { updateSexSelection("MAN") }
        sex_woman_text.onClick { updateSexSelection("WOMAN") }
        verify_all_text.setOnClickListener {
            ClickTracker.track(it)
            updateVerifySelection("all")
        }
        verify_verified_text.setOnClickListener {
            ClickTracker.track(it)
            updateVerifySelection("verified")
        }
        age_range_bar.setOnRangeBarHandUpListener { _, _, _, _, _ ->
        }
        age_range_bar.setOnRangeBarChangeListener { _, _, _, minAge, maxAge ->
            updateAgeText(minAge, maxAge)
        }
        // Once the picker's dialog exists, it is reused. On the first tap the dialog is built only
        // if the picker has both a context and a content view; otherwise the tap does nothing.
        location_layout.onClick {
            val dialog = locationPickerDialog.dialog
            if (dialog == null) {
                // The picker dialog is built on first use
                if (locationPickerDialog.context != null && locationPickerDialog.contentView != null) {
                    locationPickerDialog.dialog = PickerDialog(locationPickerDialog.context)
                    locationPickerDialog.dialog.setContentView(locationPickerDialog.contentView)
                    locationPickerDialog.dialog.show()
                }
            } else {
                dialog.show()
            }
        }
        // Only the on-screen texts change here. The chosen province and city reach the preference
        // when the save handler reads these texts back.
        locationPickerDialog.onLocationSelected =
            { province, city, _ ->
                location_province_text.text = province
                location_city_text.text = city
            }

        // Age is taken from the pins and location from the texts at this moment, so the stored
        // preference changes only on save, not while the user edits.
        button.onClick {
            val minAge = age_range_bar.getLeftPinValue()
            val maxAge = age_range_bar.getRightPinValue()
            val province = location_province_text.getText().toString()
            val city = location_city_text.getText().toString()
            val userExtra = UserExtra.getInstance()
            userExtra.preference.apply {
                this.sex = sexPreference
                this.verify = verifyPreference
                this.minAge = minAge
                this.maxAge = maxAge
                this.province = province
                this.city = city
            }
            // All six fields are assigned on the shared instance before saveUserExtra runs, so the
            // save includes every new value.
            userExtra.saveUserExtra()
            // 通知主页刷新
            MainFatePreferenceUpdateEvent().post()
            finish()
        }

        // Sends a reset request tagged with requestTag. This listener changes nothing on screen
        // and does not read any result.
        clear.setOnClickListener {
            ClickTracker.track(it)
            JsonEventRequest(
                requestTag,
                ResetPreferenceEvent::class.java
            ).apply {
                requestData.requestUrl = ApiUrls.RESET_FATE_PREFERENCE
            }.enqueue()
        }

        // Loads the stored values into the controls. The two update helpers also set sexPreference
        // and verifyPreference, which the save handler needs.
        val preference = UserExtra.getInstance().preference
        updateSexSelection(preference.sex)
        updateVerifySelection(preference.verify)
        updateAgeText(preference.minAge, preference.maxAge)
        age_range_bar.setRangePinsByValue(preference.minAge.toFloat(), preference.maxAge.toFloat())

        location_province_text.text = preference.province
        location_city_text.text = preference.city
        location_province_text.isSelected = true
        location_city_text.isSelected = true

        // Registers a FatePreferenceResetHandler, built around this activity, on the event bus
        // with this activity as its container.
        AppEventBus.bindContainerAndHandler(this, FatePreferenceResetHandler(this))
    }

    /**
     * Any string is stored. A value other than "MAN" or "WOMAN" leaves both options unselected but
     * is still saved unchanged.
     */
    private fun updateSexSelection(sex: String) {
        sexPreference = sex
        sex_man_text.isSelected = sex == "MAN"
        sex_woman_text.isSelected = sex == "WOMAN"
    }

    /**
     * Any string is stored. A value other than "all" or "verified" selects neither option but is
     * still saved as it is.
     */
    private fun updateVerifySelection(verify: String) {
        verifyPreference = verify
        verify_all_text.isSelected = verify == "all"
        verify_verified_text.isSelected = verify == "verified"
    }

    /**
     * Inserts the two age strings into the description resource; for example, "20" and "30" fill
     * its two placeholders in that order.
     */
    private fun updateAgeText(minAge: String, maxAge: String) {
        age_text.text = getString(R.string.fate_preference_age_desc, minAge, maxAge)
    }
}
