/*
 * Shows one request to join a family as a list row, with Agree and Ignore buttons that post a
 * FamilyApplyJoinClickEvent. createView inflates the row, caches its child views and attaches the
 * two click listeners. showData fills the row and stores the current item as a tag on both
 * buttons. The listeners read that tag back at click time, so the same listeners always act on the
 * item bound last.
 */
package com.obvovik.lanling.feature.family.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.action.FamilyApplyJoinClickEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

import app.util.CommonUtils
import app.image.AvatarBinder
import app.list.DataRowHolder

/**
 * Both listener properties are initialized when the holder is constructed, so they already exist
 * when createView attaches them.
 */
class FamilyApplyJoinViewHolder : DataRowHolder<FamilyApplyJoinItem>() {
    lateinit var avatarView: UserAvatarDraweeView
    lateinit var nameView: UserNameTextView
    lateinit var sexAndAgeView: TextView
    lateinit var verifyIcon: ImageView
    lateinit var ignoreButton: TextView
    lateinit var agreeButton: TextView
    lateinit var statusView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.family_apply_join_list_item, parent, false).apply {
            avatarView = findViewById(R.id.avatar)
            nameView = findViewById(R.id.name)
            sexAndAgeView = findViewById(R.id.sex_and_age)
            verifyIcon = findViewById(R.id.verify_icon)
            ignoreButton = findViewById(R.id.ignore_button)
            agreeButton = findViewById(R.id.agree)
            statusView = findViewById(R.id.status)
        }
        CommonUtils.setOnClickListener(agreeButton, onAgreeButtonClickListener)
        CommonUtils.setOnClickListener(ignoreButton, onIgnoreButtonClickListener)
        return view
    }

    /**
     * The age text gets a sex icon and a sex-specific background, both chosen by user.isMale.
     */
    override fun showData(position: Int, itemData: FamilyApplyJoinItem) {
        itemData.apply {
            AvatarBinder.bindAvatar(avatarView, user, 56)
            nameView.setUser(user)
            sexAndAgeView.text = user.age.toString()
            sexAndAgeView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (user.isMale) R.drawable.user_sex_male_icon else R.drawable.user_sex_female_icon, 0, 0, 0)
            sexAndAgeView.background = CommonUtils.getDrawableRes(if (user.isMale) R.drawable.user_sex_male_background_shape else R.drawable.user_sex_female_background_shape)
            // The verify icon is shown only when verify is exactly "success"; any other value,
            // including null, hides it.
            verifyIcon.visibility = if (verify == "success") View.VISIBLE else View.GONE
            // While a request is "examining", the status text is blank and both buttons show. Any
            // other status shows statusStr and hides both buttons, so a handled request can't be
            // answered twice.
            if (status == "examining") {
                statusView.text = ""
                ignoreButton.visibility = View.VISIBLE
                agreeButton.visibility = View.VISIBLE
            } else {
                statusView.text = statusStr
                ignoreButton.visibility = View.GONE
                agreeButton.visibility = View.GONE
            }
            // The tag is reset on every bind, so a recycled row's buttons refer to the newly bound
            // item rather than the previous one.
            CommonUtils.setViewTagSimple(ignoreButton, this)
            CommonUtils.setViewTagSimple(agreeButton, this)
        }
    }

    /**
     * If the view has no cached item tag, the lambda posts nothing.
     */
    val onAgreeButtonClickListener: (View) -> Unit = {
        CommonUtils.getTagCached<FamilyApplyJoinItem>(it)?.also { item ->
            FamilyApplyJoinClickEvent("agree", item).post()
        }
    }

    val onIgnoreButtonClickListener: (View) -> Unit = {
        CommonUtils.getTagCached<FamilyApplyJoinItem>(it)?.also { item ->
            FamilyApplyJoinClickEvent("ignore", item).post()
        }
    }

}
