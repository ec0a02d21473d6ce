/*
 * Shows a birthday date picker that allows dates from 1 January ninety years back up to today's
 * date eighteen years back. The picker is created once and cached in the fragment's presenter, so
 * later clicks reuse it.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.util.CommonUtils
import app.dialog.list.DatePickerDialog
import app.register.basic.RegisterFirstFragment
import com.weldeto.haitangjiaoyou.R
import java.util.Calendar
import java.util.GregorianCalendar

class RegisterFirstBirthdayClick(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        if (fragment.presenter == null) {
            val nowCalendar: Calendar = Calendar.getInstance()
            // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH.
            val year: Int = nowCalendar.get(1)
            val month: Int = nowCalendar.get(2)
            val day: Int = nowCalendar.get(5)
            // On 29 February (month 1), if the year eighteen years back is not a leap year, the
            // day becomes 28 so the date exists.
            val defDay = if ((GregorianCalendar.getInstance() as GregorianCalendar).isLeapYear(year - 18) || month != 1 || day != 29) day else day - 1
            val datePickerDialog = DatePickerDialog(fragment.requireActivity())
            datePickerDialog.builder.setTitle(CommonUtils.getStringRes(R.string.register_birthday_dialog_title))
            datePickerDialog.setMinDate(year - 90, 0, 1)
            // The picker first shows January of the year eighteen years back, at today's day
            // number.
            datePickerDialog.setDate(year - 18, 0, defDay)
            // The latest pickable date is today's month and day, eighteen years back.
            datePickerDialog.setMaxDate(year - 18, month, defDay)
            datePickerDialog.onDateSetListener = { selectedYear, selectedMonth, selectedDay ->
                RegisterFirstFragment.onBirthdaySet(nowCalendar, this.fragment, selectedYear, selectedMonth, selectedDay)
            }
            datePickerDialog.show()
            fragment.presenter = datePickerDialog
        }
        fragment.presenter?.let {
            it.show()
        }
    }
}
