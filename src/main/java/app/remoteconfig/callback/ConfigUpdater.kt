/*
 * Receives fetched config JSON, plus an optional Runnable to run once the JSON is applied.
 */
package app.remoteconfig.callback

import `in`.srain.cube.request.JsonData

// 读取服务器数据之后如何更新本地数据的监听器
interface ConfigUpdater {
    fun onConfigUpdated(jsonData: JsonData, runnable: Runnable?)
}
