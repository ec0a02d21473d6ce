package app.engine.core.runtime

import android.app.Application

/**
 * The running app as the feature code sees it: [delegate] is the Application, set once at start.
 */
class AppEngine private constructor() {

    var delegate: Application? = null

    companion object {
        private val INSTANCE = AppEngine()

        @JvmStatic
        fun getInstance(): AppEngine = INSTANCE
    }
}
