/*
 * Parses gift animation data: animKey, a list of Gift.Payload mapped from the "payload" JSON, and
 * the raw payload JSON itself. tipsText looks for the first payload of type "tips" and renders its
 * value as HTML, returning null when there is none.
 */
package app.gift.anim

import android.os.Build
import android.text.Html
import android.text.Spanned
import app.util.CommonUtils
import com.obvovik.lanling.feature.gift.model.Gift
import `in`.srain.cube.request.JsonData

class GiftAnimInfo(jsonData: JsonData) {
    val animKey = jsonData.optString("animKey")
    val payloads = CommonUtils.mapList(jsonData.optJson("payload")) {
        Gift.Payload(it)
    }

    val payloadJson = jsonData.optJson("payload")

    /** The mount (entry ride) animation is keyed by animKey. */
    val enterRidingAnimKey: String get() = animKey

    /**
     * The function and the property return the same value, so callers can use either form.
     */
    fun tipsText(): Spanned? = tipsText

    val tipsText: Spanned?
        get() {
            // equals on a nullable receiver gives false for a missing payload or type, and a null
            // value also returns null.
            val tips = payloads.firstOrNull { it?.type.equals("tips") }?.value ?: return null
            // API 24 and above use the flags overload, while older devices use the single-argument
            // form.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(tips, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml(tips)
            }
        }
}
