/*
 * Click callback that opens the profile of the User cached as the clicked view's tag, through
 * Router in the current activity. It does nothing if the tag is null or there is no current
 * activity.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router

//爱意榜用户选择点击 打开个人详情
object TimeLoveEmptyAvatarClick: Function1<View, Unit> {
    override fun invoke(it: View) {
        val user = CommonUtils.getTagCached(it) as User? ?: return
        val activity = ActivityHolder.getInstance().activity ?:return
        Router.getInstance().openUserActivity(activity,user)
    }
}
