package app.abtest.store

import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * A/B test values, as the analytics SDK (AppLog) hands them out.
 */
object ExperimentStore {
    @JvmStatic
    fun getInstance(): ExperimentStore = this

    fun getABTestValue(key: String, defaultValue: String): String = AppLog.getAbConfig(key, defaultValue)

    /** The push client id goes to the user's analytics profile. */
    fun reportPushClientId(clientId: JSONObject) {
        AppLog.profileSet(clientId)
    }
}
