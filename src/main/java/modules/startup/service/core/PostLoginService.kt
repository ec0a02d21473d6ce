package modules.startup.service.core

/**
 * Started by LoginEvent once a login completes. The tree names no work for it (the login's own
 * follow-ups — call manager, tip counts, conversations — run in LoginEvent itself), so start() does nothing.
 */
class PostLoginService private constructor() {

    fun start() {}

    companion object {
        private val INSTANCE = PostLoginService()

        @JvmStatic
        fun getInstance(): PostLoginService = INSTANCE
    }
}
