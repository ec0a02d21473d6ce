/*
 * A click handler for the second registration step that sends the profile update. It reads an
 * avatar URL stored as a tag on the clicked view. It disables the next button, then passes the
 * details from the first step's click event to the user data layer under the fragment's request
 * tag.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import android.widget.Button
import app.register.basic.RegisterSecondFragment
import com.obvovik.lanling.R
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.feature.user.data.UserInfoData
import app.util.CommonUtils

class RegisterSecondSubmitClick(private val fragment: RegisterSecondFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        val address: AddressEvent? = CommonUtils.getTagWithKeyAndIndex(it, 18)
        // The tag index decides which stored value is read, so it must match the index used when
        // the tag was set on the view.
        val avatarUrl = CommonUtils.getTagWithKeyAndIndex<String>(it, 14)
        (fragment.rootView?.findViewById<Button>(R.id.next))!!.isEnabled = false
        // Each field is null when the first-step event was never set, because the safe calls pass
        // null through instead of stopping the update.
        UserInfoData.updateProfile(
            fragment.requestTag,
            fragment.firstNextClickEvent?.name,
            avatarUrl,
            fragment.firstNextClickEvent?.sex,
            fragment.firstNextClickEvent?.birthday,
            fragment.firstNextClickEvent?.inviteCode
        )
    }

}
