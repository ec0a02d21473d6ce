package lib.ui.kit.util.time

import java.text.SimpleDateFormat
import java.util.Locale

/** Time formats for list rows. */
object DisplayFormat {
    val hourMinuteFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
}
