/*
 * Reads a badge from JSON: the description text, a text color, and a 16 by 16 icon request built
 * from the icon URL. All values are fixed in the constructor.
 */
package app.chat.message.item.message

import android.graphics.Color
import app.util.CommonUtils
import app.image.ImageRequestConfig
import com.weldeto.haitangjiaoyou.R
import `in`.srain.cube.request.JsonData

class BadgeInfo(jsonData: JsonData) {
    @JvmField
    val text = jsonData.optString("desc")

    /**
     * Declared above the init block because property initializers and init run in source order,
     * and the icon builder reads this value.
     */
    private val iconUrl = jsonData.optString("icon")

    @JvmField
    val textColor: Int

    /**
     * Same value as textColor, exposed as a property getter.
     */
    val color: Int
        get() = textColor

    @JvmField
    val icon: ImageRequestConfig

    init {
        val colorString: String = jsonData.optString("textColor")
        // Falls back to white when the color is missing or cannot be parsed
        textColor = if (colorString.isEmpty()) {
            CommonUtils.getColorRes(R.color.colorWhite)
        } else {
            try {
                Color.parseColor(colorString)
            } catch (e: Throwable) {
                CommonUtils.getColorRes(R.color.colorWhite)
            }
        }
        // The icon size is fixed at 16 by 16 for every badge, whatever the URL points to.
        icon = ImageRequestConfig.Builder().apply {
            setUrl(iconUrl)
            setWidth(16)
            setHeight(16)
        }.build()

    }
}
