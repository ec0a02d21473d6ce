package app.util

import display.DebugFlags

object EnvUtil {
    /** Whether the build talks to a test environment rather than production. */
    val isTest: Boolean
        get() = DebugFlags.env != "prod"
}
