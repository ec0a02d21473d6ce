/*
 * Collects the user's birthday during registration and passes the model on to the avatar step. The
 * registration model comes from the intent, and the activity finishes without it. Otherwise the
 * field is prefilled with a default date chosen by sex, and a page event is logged twice, once
 * through CommonUtils and once through AnalyticsManager. The first tap on the field builds a date
 * picker that limits the age to about 18 to 90 years, and the picked date is formatted back into
 * the same field. The next button copies the field's text into the model and starts
 * RegisterAvatarActivity with it.
 */
package com.obvovik.lanling.feature.register.activity

import android.content.Intent
import android.os.Bundle
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import com.obvovik.lanling.common.time.TimeFormatter as DateUtils
import app.dialog.list.DatePickerDialog
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.register.data.RegisterModel
import display.AnalyticsManager
import kotlinx.android.synthetic.main.activity_register_birthday.*
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class RegisterBirthdayActivity : ToolbarActivity() {

    companion object {
        /**
         * Epoch milliseconds handed to Date only to prefill the field; they play no part in the
         * picker's bounds.
         */
        private const val MAN_DEFAULT_BIRTHDAY = 473356800000
        private const val WOMAN_DEFAULT_BIRTHDAY = 883584000000

        /**
         * Sets the picked year, zero-based month and day on the calendar captured when the picker
         * was built, then writes the formatted date into the field. The safe call skips the write
         * if the view is missing.
         */
        fun onDateSet(calendar: Calendar, activity: RegisterBirthdayActivity, year: Int, month: Int, dayOfMonth: Int) {
            calendar.set(year, month, dayOfMonth)
            val dateString = DateUtils.formatDate(calendar.time)
            activity.birthday_edit_text?.text = dateString
        }
    }

    private var registerModel: RegisterModel? = null

    private var datePicker: DatePickerDialog? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_register_birthday)

        val model = intent.getSerializableExtra("key_register_model") as RegisterModel?
        registerModel = if (null == model) {
            finish()
            null
        } else {
            // Only "MAN" and "WOMAN" get a default; any other value leaves the layout's initial
            // text in place.
            when (model.sex) {
                "MAN" -> {
                    birthday_edit_text.text = DateUtils.formatDate(Date(MAN_DEFAULT_BIRTHDAY))
                }
                "WOMAN" -> {
                    birthday_edit_text.text = DateUtils.formatDate(Date(WOMAN_DEFAULT_BIRTHDAY))
                }
            }

            // Any value other than "MAN" is reported as "girl".
            val sex = if (model.sex == "MAN") "boy" else "girl"

            val wrapper = CommonUtils.createBundleWrapper("register_birthdayPage")
            CommonUtils.putStringParam(wrapper, "sexChoice", sex)
            CommonUtils.logBundleWrapper(wrapper)
            val bundle = Bundle()
            bundle.putString("key", "register_birthdayPage")
            bundle.putString("sexChoice", sex)
            AnalyticsManager.getInstance().tracker?.trackEvent("registration_process", bundle)
            model
        }

        CommonUtils.setOnClickListener(birthday_edit_text) {
            // The picker is built once per activity and then reused, so its bounds stay fixed to
            // the date of the first tap.
            if (null == datePicker) {
                val calendar = Calendar.getInstance()
                val curYear = calendar.get(Calendar.YEAR)
                val curMonth = calendar.get(Calendar.MONTH)
                var curDay = calendar.get(Calendar.DAY_OF_MONTH)
                // For current year Y, the initial selection is Jan 1 of Y-23, the latest allowed
                // date is today's month and day in Y-18, and the earliest is Jan 1 of Y-90.
                val last23 = curYear - 23
                val last23Feb = last23 + 5
                val calendarToday = GregorianCalendar.getInstance() as GregorianCalendar
                // Feb 29 does not exist in a non-leap year
                val febDay = if (calendarToday.isLeapYear(last23Feb) || curMonth != 1 || curDay != 29) {
                    curDay
                } else {
                    curDay - 1
                }
                val last90 = curYear - 90

                datePicker = DatePickerDialog(this@RegisterBirthdayActivity).apply {
                    builder.setTitle(CommonUtils.getStringRes(R.string.register_birthday_dialog_title))
                    setDate(last23, 0, 1)
                    setMaxDate(last23Feb, curMonth, febDay)
                    setMinDate(last90, 0, 1)
                    // The month from the listener goes straight into Calendar.set, which expects a
                    // zero-based month.
                    onDateSetListener = { year, monthOfYear, dayOfMonth -> onDateSet(calendar, this@RegisterBirthdayActivity, year, monthOfYear, dayOfMonth) }
                    show()
                }
            }
            datePicker?.show()
        }

        CommonUtils.setOnClickListener(next) {
            registerModel?.also {
                // Stores the field's text as shown, whether the default or a picked date, so the
                // model receives the formatted string rather than a date value.
                it.birthday = birthday_edit_text.text.toString()
                val intent = Intent(this@RegisterBirthdayActivity, RegisterAvatarActivity::class.java)
                // The updated model travels under the same key that this activity and
                // RegisterAvatarActivity both read.
                intent.putExtra("key_register_model", it)
                startActivity(intent)
            }
        }
    }
}
