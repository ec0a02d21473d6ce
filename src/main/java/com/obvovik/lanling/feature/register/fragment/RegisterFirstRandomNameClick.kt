/*
 * Logs a random_name event and requests a random name for the selected sex.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import android.widget.RadioButton
import app.util.CommonUtils
import app.register.basic.RegisterFirstFragment
import app.register.RegisterRequests
import com.obvovik.lanling.R

class RegisterFirstRandomNameClick(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("random_name"))
        // When the female button is selected, the request uses femaleTag and WOMAN; otherwise it
        // uses maleTag and an empty string.
        RegisterRequests.requestRandomName(
            if (fragment.view?.findViewById<RadioButton>(R.id.sex_female)!!.isSelected) fragment.femaleTag else fragment.maleTag,
            if (fragment.view?.findViewById<RadioButton>(R.id.sex_female)!!.isSelected) "WOMAN" else ""
        )
        // wechatBound is set to true on every click, after the request is made.
        fragment.wechatBound = true
    }
}
