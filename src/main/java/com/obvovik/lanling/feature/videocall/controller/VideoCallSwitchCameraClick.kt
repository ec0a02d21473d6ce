/*
 * Stateless singleton tap handler that asks the call engine's proxy to switch camera.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.av.agora.CallManager

object VideoCallSwitchCameraClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        CallManager.engine.mProxy.switchCamera()
    }
}
