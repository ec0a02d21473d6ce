/*
 * Click handler that marks mentions as read in the background and hides the tapped view.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import com.obvovik.lanling.feature.family.presenter.FamilyPresenter
import executor.AsyncTaskRunner

internal class MarkMentionsReadClick(
    private val controller: FamilyViewController
) : (View) -> Unit {
    override fun invoke(view: View) {
        AsyncTaskRunner.execute {
            FamilyPresenter.markMentionsRead(this.controller.presenter)
        }
        // Runs at once on the calling thread, without waiting for the background task to finish.
        view.visibility = View.GONE
    }
}
