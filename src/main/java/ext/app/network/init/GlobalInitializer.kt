package ext.app.network.init

import android.content.Context

/** Keeps the application context for the network layer; set once at start. */
class GlobalInitializer private constructor() {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = GlobalInitializer()

        @JvmStatic
        fun getInstance() = instance
    }
}
