package com.obvovik.lanling.feature.job.data

import java.util.Collections

/**
 * Background jobs, each run under its own id. An id is held in [running] while its job runs, so
 * one id never runs twice at the same time.
 */
class JobManager private constructor() {

    val running: MutableSet<String> = Collections.synchronizedSet(HashSet())

    inner class Job(val id: String) : Runnable {
        override fun run() {
            if (!running.add(id)) return
            running.remove(id)
        }
    }

    companion object {
        @JvmStatic
        val instance: JobManager by lazy { JobManager() }
    }
}
