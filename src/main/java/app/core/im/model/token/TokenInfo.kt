package app.core.im.model.token

import android.text.TextUtils
import com.obvovik.base.utils.time.ServerTime
import `in`.srain.cube.request.JsonData

/**
 * The IM login of one vendor: {"account", "token", "expiresAt": ms (0: no end)}.
 */
class TokenInfo(
    @JvmField val account: String,
    @JvmField val token: String,
    @JvmField val expiresAt: Long
) {
    fun isEmpty(): Boolean = TextUtils.isEmpty(account) || TextUtils.isEmpty(token)

    /** Empty tokens count as expired. */
    val isExpired: Boolean
        get() = isEmpty() || (expiresAt > 0 && ServerTime.getInstance().serverCurrentTime >= expiresAt)

    companion object {
        @JvmField
        val EMPTY = TokenInfo("", "", 0L)

        @JvmStatic
        fun fromJson(json: JsonData?): TokenInfo = if (json == null) EMPTY
        else TokenInfo(json.optString("account"), json.optString("token"), json.optLong("expiresAt"))
    }
}
