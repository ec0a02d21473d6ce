package app.device

import android.content.Context
import android.os.Build

/**
 * Tells an emulator from a phone by the build's fingerprint, model, hardware and product.
 */
object EmulatorDetector {

    @JvmStatic
    fun isEmulator(context: Context): Boolean {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
                Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
                Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
                Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")
    }
}
