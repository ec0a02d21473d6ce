package com.obvovik.lib_av.log

import com.obvovik.base.log.BaseLogClient

/**
 * The log client of voice and video calls ("av-log" logstore).
 */
class AVLogClient : BaseLogClient() {
    companion object {
        private val INSTANCE by lazy { AVLogClient() }

        val instance: AVLogClient
            @JvmName("instanceValue") get() = INSTANCE

        @JvmStatic
        fun getInstance(): AVLogClient = INSTANCE
    }

    override fun getServiceName(): String {
        return "av-log"
    }
}
