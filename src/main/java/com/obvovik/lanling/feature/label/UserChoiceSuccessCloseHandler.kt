package com.obvovik.lanling.feature.label

import android.view.View
import display.AnalyticsManager
import android.os.Bundle
import app.onboarding.choice.SollatixRecommendDialog as UserChoiceSuccessDialog

class UserChoiceSuccessCloseHandler(val dlg: UserChoiceSuccessDialog) : (View) -> Unit {
    override fun invoke(p1: View) {
        val bd = Bundle()
        bd.putString("result", "close")
        val tracker = AnalyticsManager.getInstance().tracker
        // With no tracker the event is not logged, but the dialog still closes.
        if (tracker != null) {
            tracker.logEvent("fate_recommendation", bd)
        }
        dlg.closeDialog()
    }
}
