package app.family.room.view

import android.content.Intent

/**
 * Implementers may receive a null Intent.
 */
interface IntentCallback {
    fun handleIntent(intent: Intent?)
}
