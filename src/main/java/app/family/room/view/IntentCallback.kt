package app.family.room.view

import android.content.Intent

/**
 * Implementers receive a non-null Intent, unlike FamilyPageView.handleIntent.
 */
interface IntentCallback {
    fun handleIntent(intent: Intent)
}
