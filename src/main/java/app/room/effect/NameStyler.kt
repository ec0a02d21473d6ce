/*
 * Styles a nickname TextView by its glorify value. gold gets a vertical gradient shader, red gets
 * the vip_name colour, and anything else, including null, gets colorOnSurface.
 */
package app.room.effect

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R

object NameStyler {
    fun applyNameStyle(textView: TextView?, glorify: String?) {
        if ("gold" == glorify) {
            // The gradient spans one line height and repeats, so each wrapped line gets the same
            // fade.
            val shader = LinearGradient(
                0f, 0f, 0f, textView?.lineHeight?.toFloat() ?: 0f,
                CommonUtils.getColorRes(R.color.gold_name_start),
                CommonUtils.getColorRes(R.color.gold_name_end),
                Shader.TileMode.REPEAT
            )
            textView?.paint?.shader = shader
        } else if ("red" == glorify) {
            // A shader left from an earlier gold call would override the text colour, so it is
            // cleared first.
            textView?.paint?.shader = null
            textView?.setTextColor(CommonUtils.getColorRes(R.color.vip_name))
        } else {
            textView?.paint?.shader = null
            textView?.setTextColor(CommonUtils.getColorRes(R.color.colorOnSurface))
        }
    }

    fun setNicknameColor(textView: TextView?, nicknameColor: String?) = applyNameStyle(textView, nicknameColor)
}
