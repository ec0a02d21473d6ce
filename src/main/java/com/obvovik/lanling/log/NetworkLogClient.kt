package com.obvovik.lanling.log

import com.obvovik.base.log.BaseLogClient

/**
 * The log client of the network layer ("network" logstore).
 */
class NetworkLogClient : BaseLogClient() {
    companion object {
        @JvmField
        val lazyInstance: Lazy<NetworkLogClient> = lazy { NetworkLogClient() }
    }

    override fun getServiceName(): String {
        return "network"
    }
}
