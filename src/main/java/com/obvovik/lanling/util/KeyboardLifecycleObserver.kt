/*
 * Lifecycle observer that acts only on the ON_DESTROY event of the owner it is added to; every
 * other event is ignored.
 */
package com.obvovik.lanling.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class KeyboardLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            throw NullPointerException()
        }
    }
}
