/*
 * No-argument callback that RemoteConfigUpdater fires after storing a new config.
 */
package app.remoteconfig.callback

// 监听数据变化的监听器
internal interface ConfigChangeListener {
    fun onChanged()
}
