/*
 * Singleton factory function that returns a new VoiceCallFloatWindowManager on every call.
 */
package com.obvovik.lanling.feature.rallalia

import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager

object VoiceCallFloatWindowManagerFactory : () -> VoiceCallFloatWindowManager {
    override fun invoke() = VoiceCallFloatWindowManager()
}
