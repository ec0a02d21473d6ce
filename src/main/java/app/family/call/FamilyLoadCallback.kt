/*
 * Runs the given Runnable in doInBackground. When the task finishes, it hides the presenter's
 * loading indicator and refreshes the view only when the supplied flag reads false.
 */
package app.family.call

import com.obvovik.lanling.feature.family.presenter.FamilyPresenter
import async.SimpleTask
import callback.AsyncSupplier

class FamilyLoadCallback(
    private val onDone: Runnable,
    private val presenter: FamilyPresenter,
    private val enabledFlag: AsyncSupplier<Boolean>
) : SimpleTask() {

    override fun onFinish(result: Boolean) {
        presenter.view.dismissLoading()

        if (!enabledFlag.get()) {
            presenter.view.refreshView()
        }
    }

    override fun doInBackground() {
        onDone.run()
    }

}
