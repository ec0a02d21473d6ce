package core.base.app.ui

import android.content.Context
import android.widget.Toast

/** The toast ToastHelper builds by hand on Android 7.1 (N_MR1). */
class CompatToast(context: Context) : Toast(context)
