/*
 * Binds one ranked family entry, showing avatar, optional decoration, level icon, a one-based rank
 * number with distinct colors for the top three, a voice status animation, name, tag chips and a
 * visit button. createView looks up the views once and stores them in lateinit fields, and
 * showData fills them and tags both the visit button and mCurrentView with the same
 * FamilyItemData. The companion listeners read that tag. A row click opens the family profile
 * through the current activity. The visit button only posts FamilyVisitClickEvent with the family
 * id.
 */
package app.family.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.family.model.FamilyItemData
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.init.ActivityHolder
import app.moment.photo.CollectionUtils
import app.track.ClickTracker
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import app.list.ViewHolderBase

class FamilyWithIndexItem : ViewHolderBase() {

    /**
     * These fields are assigned in createView, and showData depends on that having happened first.
     */
    lateinit var avatarView: SimpleDraweeView
    lateinit var decorationLayout: FamilyDecorationLayout
    lateinit var positionView: TextView
    lateinit var familyNameView: TextView
    lateinit var visitButton: TextView
    lateinit var levelIconView: SimpleDraweeView
    lateinit var voiceStatusLayout: ViewGroup
    lateinit var voiceStatusLottie: LottieAnimationView
    lateinit var tagsLayout: LinearLayout

    override fun createView(inflater: LayoutInflater, group: ViewGroup): View {
        val view = inflater.inflate(R.layout.family_with_index_item, group, false)

        avatarView = view.findViewById(R.id.family_avatar)
        decorationLayout = view.findViewById(R.id.family_avatar_decoration)
        positionView = view.findViewById(R.id.position)
        familyNameView = view.findViewById(R.id.family_name)
        visitButton = view.findViewById(R.id.family_visit_button)
        levelIconView = view.findViewById(R.id.family_icon)
        voiceStatusLayout = view.findViewById(R.id.voice_status_layout)
        voiceStatusLottie = view.findViewById(R.id.voice_status_lottie)
        tagsLayout = view.findViewById(R.id.llTags)

        // The visit button has its own listener inside the clickable row. Both listeners are
        // shared across rows and find their item through tags.
        visitButton.setOnClickListener(visitClickListener)
        CommonUtils.setOnClickListener(view, itemClickListener)

        return view
    }

    override fun showData(position: Int, data: Any?) {
        val familyItem = data as FamilyItemData

        AvatarBinder.instance.bind(avatarView, familyItem.avatar)
        val family = familyItem.family
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the decoration
        // layout.
        if (TextUtils.isEmpty(family.familyDressUp)) {
            decorationLayout.visibility = View.GONE
        } else {
            decorationLayout.visibility = View.VISIBLE
            decorationLayout.loadDecoration(family.familyDressUp)
        }
        // The level icon is requested at 20x20.
        AvatarBinder.instance.bind(levelIconView, ImageRequestConfig.Builder().apply {
            setUrl(family.familyInfo.levelIcon)
            setWidth(20)
            setHeight(20)
        }.build())
        // position is zero-based and is shown one-based, so position 0 is displayed as "1".
        positionView.text = (position + 1).toString()
        positionView.setTextColor(
                CommonUtils.getColorRes(when (position) {
                    0 -> R.color.main_family_position_1
                    1 -> R.color.main_family_position_2
                    2 -> R.color.main_family_position_3
                    else -> R.color.main_family_position_other
                }))
        // The animation plays only while its layout is visible and is paused otherwise, so a
        // recycled row does not keep animating while hidden.
        voiceStatusLayout.visibility = if (family.voiceStatus) View.VISIBLE else View.GONE
        if (family.voiceStatus) {
            voiceStatusLottie.playAnimation()
        }else {
            voiceStatusLottie.pauseAnimation()
        }
        familyNameView.text = family.name

        // A hidden visit button still receives the tag on the next line.
        visitButton.visibility = if (familyItem.visitHidden) View.GONE else View.VISIBLE
        CommonUtils.setViewTagSimple(visitButton, familyItem)
        // The same item is tagged on mCurrentView for the row-level itemClickListener.
        CommonUtils.setViewTagSimple(mCurrentView, familyItem)
        // The entry always shows two chips: the member count with 人 appended, so memberNum 35
        // shows "35人", and currentPrestigeWan. Clearing tagsLayout first stops chips from piling
        // up when the row is rebound.
        CollectionUtils.asList("${family.memberNum}人", family.familyInfo.currentPrestigeWan).also {
            tagsLayout.removeAllViews()
            it.forEach { i ->
                val tagText = TextView(mCurrentView.context).apply {
                    text = i
                    textSize = 12f
                    setTextColor(CommonUtils.getColorRes(R.color.colorOnPrimary))
                    setBackgroundResource(R.drawable.shape_family_tags)
                    // Each chip gets 4dp of horizontal padding and a 2dp left margin from the
                    // previous chip.
                    setPadding(CommonUtils.dpToPx(4).toInt(), 0, CommonUtils.dpToPx(4).toInt(), 0)

                }
                tagsLayout.addView(tagText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = CommonUtils.dpToPx(2).toInt()
                })
            }
        }
    }

    companion object {

        val itemClickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            val familyItem = CommonUtils.getTagCached(v) as FamilyItemData? ?: return@OnClickListener
            // With no current activity the click does nothing. Otherwise it opens the profile by
            // chatId with the source "family_hall".
            ActivityHolder.getInstance().activity?.let { activity ->
                Router.getInstance().openFamilyProfile(activity, familyItem.family.chatId,"family_hall")
            }
        }

        val visitClickListener = View.OnClickListener { v ->
            ClickTracker.trackViewClick(v)
            val familyItem = CommonUtils.getTagCached(v) as FamilyItemData? ?: return@OnClickListener
            // This click does not navigate. It only posts FamilyVisitClickEvent carrying family.id
            // rather than chatId.
            FamilyVisitClickEvent(familyItem.family.id).post()
        }
    }
}
