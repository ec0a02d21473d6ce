package app.family.call

import com.obvovik.lanling.feature.family.presenter.FamilyPresenter
import m.a.a.d.f
import m.a.a.j.k.g_2

class FamilyLoadCallback(
    private val onDone: Runnable,
    private val presenter: FamilyPresenter,
    private val enabledFlag: g_2<Boolean>
) : f() {

    /**
     * The loading indicator is hidden whatever result is; the error view depends only on the flag.
     */
    override fun a(result: Boolean) {
        presenter.view.hideLoading()

        if (!enabledFlag.get()) {
            presenter.view.showLoadError()
        }
    }

    override fun b() {
        onDone.run()
    }

}
