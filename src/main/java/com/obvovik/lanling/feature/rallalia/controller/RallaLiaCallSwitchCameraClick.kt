/*
 * A stateless object handler that asks the call proxy to switch the camera.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import app.av.agora.CallManager

object RallaLiaCallSwitchCameraClick : Function1<View, Unit> {
    override fun invoke(p1: View) {
        CallManager.instance.mProxy.switchCamera()
    }
}
