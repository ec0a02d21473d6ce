/*
 * A lifecycle observer that ignores its source and event, so registering it makes the first
 * dispatched event throw.
 */
package com.obvovik.lanling.util.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleStateObserver : LifecycleEventObserver {
    override public fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Unconditionally fails with a NullPointerException.
        throw NullPointerException()
    }
}
