package app.statusbar

import android.app.Activity
import android.content.Context
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * Status bar styles: light (dark text) or dark (white text), translucent, and its height.
 */
object StatusBarUtils {

    @JvmStatic
    fun setLight(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
    }

    @JvmStatic
    fun setDark(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarDarkMode(activity)
    }

    @JvmStatic
    fun setTranslucent(activity: Activity) {
        QMUIStatusBarHelper.translucent(activity)
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = QMUIStatusBarHelper.getStatusbarHeight(context)

    @JvmStatic
    fun setStatusBarBlackFontByOffsets(activity: Activity?) { if (activity != null) setLight(activity) }

    @JvmStatic
    fun setStatusBarWhiteFontByOffsets(activity: Activity?) { if (activity != null) setDark(activity) }

    /** The main tabs' bar: dark text, the mine tab's: white text over its header. */
    @JvmStatic
    fun applyDefault(activity: Activity) = setLight(activity)

    @JvmStatic
    fun applyMineStyle(activity: Activity) = setDark(activity)

    @JvmStatic
    fun applyTransparent(activity: Activity) = setLight(activity)

    @JvmStatic
    fun applyOpaque(activity: Activity) = setDark(activity)

    @JvmStatic
    fun fixStatusBar(activity: Activity) = setLight(activity)
}
