/*
 * Applies a server config payload, which must carry a non-empty "hash". Under the object's lock it
 * swaps hash and the "configs" object together, so a reader never pairs a new hash with old
 * configs. The change listener then runs, followed by the optional runnable.
 */
package app.remoteconfig

import android.text.TextUtils
import app.remoteconfig.callback.ConfigChangeListener
import app.remoteconfig.callback.ConfigUpdater
import `in`.srain.cube.request.JsonData

internal class RemoteConfigUpdater : ConfigUpdater {
    @Volatile
    var hash = ""
    @Volatile
    var configs = JsonData.newMap()
    var listener: ConfigChangeListener? = null

    override fun onConfigUpdated(jsonData: JsonData, runnable: Runnable?) {
        val newHash = jsonData.optString("hash")
        // A missing or empty hash drops the whole payload, and neither the listener nor the
        // runnable is called.
        if (TextUtils.isEmpty(newHash)) {
            return
        }
        synchronized(this) {
            hash = newHash
            configs = jsonData.optJson("configs")
        }
        listener?.onChanged()
        runnable?.run()
    }
}
