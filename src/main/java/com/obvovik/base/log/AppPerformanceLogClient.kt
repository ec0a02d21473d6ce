/*
 * Log sink that keeps all of BaseLogClient's setup but uses "app-performance" as its logstore,
 * topic, persistence file suffix and registry key.
 */
package com.obvovik.base.log

import app.util.ext.createLazy
class AppPerformanceLogClient : BaseLogClient() {
    companion object {
        @JvmStatic
        val instance: AppPerformanceLogClient by createLazy {
            AppPerformanceLogClient()
        }
    }

    override fun getServiceName(): String {
        return "app-performance"
    }
}
