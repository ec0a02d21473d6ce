package app.floatwindow

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Whether the app may draw over other apps (the call float window); granted by default before
 * Android 6.
 */
object OverlayPermissionChecker {

    @JvmStatic
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    @JvmStatic
    fun isGranted(context: Context) = hasPermission(context)
}
