package app.support.ui.dialog.sheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The bottom sheet that holds a picker view.
 */
class PickerDialog(context: Context) : BottomSheetDialog(context)
