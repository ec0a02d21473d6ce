/*
 * Stores the default display's pixel size, density and dp size in shared fields for dpToPx. init
 * must run with a non-null context first, because until then density is 0 and every conversion
 * returns 0.
 */
package display

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DisplayUtil {
    var screenWidth = 0
    var screenHeight = 0
    var density = 0.0f
    var dpWidth = 0
    var dpHeight = 0

    fun init(context: Context?) {
        if (context == null) return
        val displayMetrics = DisplayMetrics()
        (context.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        val width: Int = displayMetrics.widthPixels
        screenWidth = width
        val height: Int = displayMetrics.heightPixels
        screenHeight = height
        val scale: Float = displayMetrics.density
        density = scale
        // The dp size is truncated, so 1080 px at density 2.75 gives 392 dp.
        dpWidth = (width / scale).toInt()
        dpHeight = (height / scale).toInt()
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    fun dpToPx(dp: Float): Int {
        // Adding 0.5 rounds non-negative results to the nearest pixel: 10 dp at 2.75 is 27.5,
        // which becomes 28.
        return (dp * density + 0.5f).toInt()
    }
}
