package core.http

import okhttp3.Interceptor

/**
 * HTTP settings set at start-up: the interceptor that custom URL prefixes go through.
 */
class HttpConfigHolder private constructor() {
    @JvmField
    var customPrefixCallback: Interceptor? = null

    companion object {
        private val INSTANCE = HttpConfigHolder()

        @JvmStatic
        fun getInstance(): HttpConfigHolder = INSTANCE
    }
}
