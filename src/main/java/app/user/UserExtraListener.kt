package app.user

import android.content.Context
import `in`.srain.cube.request.JsonData

/**
 * Told by [UserSession] when the session starts, loads its stored extras, logs in and ends.
 */
interface UserExtraListener {
    fun initiateSync(context: Context)

    fun initiateAsync(context: Context)

    fun applyUserExtra(context: Context, userExtraJson: JsonData)

    fun applyProfile(jsonData: JsonData)

    fun reset()
}
