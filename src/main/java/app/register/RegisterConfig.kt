package app.register

import app.abtest.store.ExperimentStore
import app.engine.core.runtime.AppEngine

class RegisterConfig {

    var registerData: String = ""

    init {
        // The app delegate has to be set up before the A/B test value is read
        AppEngine.getInstance().delegate!!
        // Read only once, at construction; a missing value falls back to "", so isTypeA is false.
        registerData = ExperimentStore.getInstance().getABTestValue("register_data", "")
    }

    /** A版本 */
    fun isTypeA(): Boolean = "type_a" == registerData
}
