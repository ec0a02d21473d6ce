/*
 * Asks for coarse location permission through RxPermissions and, if granted, starts system
 * locating with a LocationReporter; the observer gets a null event whether permission was granted
 * or denied.
 */
package com.obvovik.lanling.util

import android.Manifest
import androidx.fragment.app.Fragment
import app.room.effect.LocationReporter
import app.location.SystemLocator
import com.tbruyelle.rxpermissions2.RxPermissions
import module.common.event.core.observer.EventObserver

suspend fun requestLocation(fragment: Fragment, observer: EventObserver<Any>) {

    RxPermissions(fragment).request(Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe {
                if (it) {
                    SystemLocator().startLocating(LocationReporter())
                }
                observer.onEvent(null)
            }
}
