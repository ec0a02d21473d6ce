/*
 * Holds the one AgoraHub shared by callers and exposes it under several names, together with the
 * hub's preprocessor callback.
 */
package app.av.agora

import app.beauty.render.AppCallListener

class SingletonHolder private constructor() {
    companion object {
        @JvmField
        val INSTANCE: AgoraHub = AgoraHub()

        // The same hub under the names other callers use.
        val instance: AgoraHub get() = INSTANCE
        val holder: AgoraHub get() = INSTANCE
        val singleton: AgoraHub get() = INSTANCE
        @JvmField
        val hub: AgoraHub = INSTANCE

        /**
         * Returns the hub's current preprocessorCallback, which may be null.
         */
        fun getModuleManager(): AppCallListener? = INSTANCE.preprocessorCallback
    }
}
