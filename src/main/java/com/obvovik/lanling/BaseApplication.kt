/*
 * Sets up process-wide services when the app starts and passes memory-trim callbacks on to
 * registered listeners.
 */
package com.obvovik.lanling

import android.app.Application
import app.engine.core.runtime.AppEngine
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.tencent.mmkv.MMKV
import display.DisplayUtil
import e.i0.app.init.ActivityHolder
import e.i0.app.init.MemoryTrimListener

class BaseApplication : Application() {

    val memoryTrimListeners = arrayListOf<MemoryTrimListener>()

    override fun onCreate() {
        super.onCreate()
        // The holder and the engine get this application before the storage, display and header
        // setup run.
        ActivityHolder.getInstance().application = this
        AppEngine.getInstance().delegate = this
        MMKV.initialize(this)
        DisplayUtil.init(this)
        LaunchHelper.initHeaders(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Each listener gets the same level, in the order it was added.
        memoryTrimListeners.forEach { it.onTrimMemory(level) }
    }
}
