package app.dialog.list

import android.content.Context
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import com.weldeto.haitangjiaoyou.R
import java.util.GregorianCalendar

/**
 * A date wheel in a dialog; confirm hands the picked year, month (0-based) and day to
 * [onDateSetListener]. The dialog is built on the first show and reused.
 */
class DatePickerDialog(context: Context) {
    val builder = AlertDialog.Builder(context)
    var onDateSetListener: ((Int, Int, Int) -> Unit)? = null
    private val picker = DatePicker(context)
    private var dialog: AlertDialog? = null

    fun setDate(year: Int, month: Int, day: Int) {
        picker.updateDate(year, month, day)
    }

    fun setCurrentDate(year: Int, month: Int, day: Int) = setDate(year, month, day)

    fun setMaxDate(year: Int, month: Int, day: Int) {
        picker.maxDate = GregorianCalendar(year, month, day).timeInMillis
    }

    fun setMinDate(year: Int, month: Int, day: Int) {
        picker.minDate = GregorianCalendar(year, month, day).timeInMillis
    }

    fun show() {
        val shown = dialog ?: builder.setView(picker)
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                onDateSetListener?.invoke(picker.year, picker.month, picker.dayOfMonth)
            }
            .setNegativeButton(R.string.action_cancel, null)
            .create()
            .also { dialog = it }
        shown.show()
    }
}
