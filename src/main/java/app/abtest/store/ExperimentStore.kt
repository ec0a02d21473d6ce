package app.abtest.store

/**
 * A/B test values. The experiments come from the analytics SDK, which is a stand-in here, so every
 * key has its default value.
 */
object ExperimentStore {
    @JvmStatic
    fun getInstance(): ExperimentStore = this

    fun getABTestValue(key: String, defaultValue: String): String = defaultValue

    /** The push client id is reported with the experiment exposure; nothing to report here. */
    fun reportPushClientId(clientId: Any?) {
    }
}
