package app.chat.message.item.message

import android.graphics.Color
import app.util.CommonUtils
import app.image.ImageRequestConfig
import com.weldeto.haitangjiaoyou.R
import `in`.srain.cube.request.JsonData

class BadgeInfo(jsonData: JsonData) {
    @JvmField
    val desc = jsonData.optString("desc")

    @JvmField
    val icon = jsonData.optString("icon")

    @JvmField
    val color: Int

    @JvmField
    val image: ImageRequestConfig<*>

    init {
        val colorString: String = jsonData.optString("textColor")
        // Falls back to white when the color is missing or cannot be parsed
        color = if (colorString.isEmpty()) {
            CommonUtils.getColorRes(R.color.colorWhite)
        } else {
            try {
                // parseColor accepts strings like "#RRGGBB" or "#AARRGGBB" and throws on anything
                // else. The catch turns a bad value into white.
                Color.parseColor(colorString)
            } catch (e: Throwable) {
                CommonUtils.getColorRes(R.color.colorWhite)
            }
        }
        image = ImageRequestConfig.Builder<Any>().apply {
            url(icon)
            // The icon is always requested at a fixed 16 by 16 size.
            width(16)
            height(16)
        }.build()

    }
}
