package com.obvovik.lanling.feature.family

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router

/**
 * Click listener bound in MainFamilyFragment.initBind: opens the family stored in the view's tag
 */
object MyFamilyItemClick : Function1<View, Unit> {
    override fun invoke(itemView: View) {
        // A null tag makes the click do nothing, but a tag of any other type throws on the cast.
        val family = CommonUtils.getTagCached(itemView) as Family? ?: return
        Router.getInstance().openFamily(family.chatId, family.id, "my-family")
    }
}
