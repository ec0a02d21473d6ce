/*
 * Log client reporting under the im-service name, exposed as one lazily built instance whose
 * creation is synchronized.
 */
package com.obvovik.im.log

import com.obvovik.base.log.BaseLogClient

class IMLogClient : BaseLogClient() {
    override fun getServiceName(): String {
        return "im-service"
    }

    companion object {
        private val shared: IMLogClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IMLogClient()
        }

        @JvmStatic
        fun getInstance(): IMLogClient = shared
    }
}
