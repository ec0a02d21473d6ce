package app.ext.common.util

import android.view.View
import app.family.item.AnimationItem
import app.util.CommonUtils
import com.obvovik.lanling.feature.gift.model.NormalGift

/** Keeps the playing airdrop on the animation view under [key]; its click reads it back (ClaimAirdropAnimationClick). */
fun View.showAirdropText(key: Int, animation: AnimationItem) = CommonUtils.setTagWithKeyAndIndex(this, key, animation)

/** Keeps the supplication gift on the animation view; its finish callback reads it back for the coin animation. */
fun View.showSupplicationText(gift: NormalGift) = CommonUtils.setViewTagSimple(this, gift)

/** Keeps the family id on the board entry view. */
fun View.bindFamilyBoard(familyId: String) = CommonUtils.setViewTagSimple(this, familyId)
