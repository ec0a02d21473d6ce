/*
 * Merges user data from server JSON into the shared UserExtra instance. applyUserExtra merges the
 * whole object. applyProfile merges only the nested user object and also stores the hasSetProfile
 * flag in a store keyed by the session uid.
 */
package app.login.profile

import android.content.Context
import app.storage.MmkvStore
import app.user.UserExtraListener
import app.user.UserSession
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class UserExtraUpdater : UserExtraListener {

    override fun initiateSync(context: Context) {
    }

    override fun initiateAsync(context: Context) {
    }

    override fun applyUserExtra(context: Context, userExtraJson: JsonData) {
        val userExtra = UserExtra.getInstance()
        userExtra.updatePartial(userExtraJson)
    }

    override fun applyProfile(jsonData: JsonData) {
        // The flag is stored per uid, so the session must already hold the logged-in uid when this
        // runs.
        val uid = UserSession.getInstance().uid

        MmkvStore.openSingleProcessKv(uid).putBoolean("key_has_profile", jsonData.optBoolean("hasSetProfile"))
        val userExtra = UserExtra.getInstance()
        userExtra.updatePartial(jsonData.optJson("user"))
    }

    override fun reset() {
    }
}
