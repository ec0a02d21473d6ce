/*
 * Binds one family entry in a list: avatar, optional decoration, 20x20 level icon, voice-activity
 * animation, tag chips and name. createView inflates the row once and caches its child views, and
 * showData refills them for each position. showData also stores the item as a tag on both the row
 * and the visit button. Both click listeners read that tag back, so a click posts a
 * FamilyVisitClickEvent with the family id of the item bound last.
 */
package app.family.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.airbnb.lottie.LottieAnimationView
import app.util.CommonUtils
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.family.model.FamilyItemData
import app.list.DataRowHolder

class FamilyItemViewHolder : DataRowHolder<FamilyItemData>() {

    /**
     * Listeners are created once per holder and reused across rebinds. They call companion
     * functions that keep no state.
     */
    private val familyClickListener = View.OnClickListener {
        onFamilyClick(it)
    }

    private val visitClickListener = View.OnClickListener {
        onVisitClick(it)
    }

    private lateinit var familyAvatar: SimpleDraweeView
    private lateinit var familyDecoration: FamilyDecorationLayout
    private lateinit var familyName: TextView
    private lateinit var familyVisitButton: TextView
    private lateinit var familyLevelIcon: SimpleDraweeView
    private lateinit var voiceStatusLayout: ViewGroup
    private lateinit var voiceStatusLottie: LottieAnimationView
    private lateinit var tagsLayout: LinearLayout

    /**
     * Must run before showData, because the lateinit views are assigned only here.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.family_item, parent, false).apply {
            familyAvatar = findViewById(R.id.family_avatar)
            familyDecoration = findViewById(R.id.family_avatar_decoration)
            familyName = findViewById(R.id.family_name)
            familyVisitButton = findViewById(R.id.family_visit_button)
            familyLevelIcon = findViewById(R.id.family_icon)
            voiceStatusLayout = findViewById(R.id.voice_status_layout)
            voiceStatusLottie = findViewById(R.id.voice_status_lottie)
            tagsLayout = findViewById(R.id.llTags)
            CommonUtils.setOnClickListener(familyVisitButton, visitClickListener)
            CommonUtils.setOnClickListener(this, familyClickListener)
        }
    }

    override fun showData(position: Int, itemData: FamilyItemData) {
        AvatarBinder.bind(familyAvatar, itemData.avatar)
        // TextUtils.isEmpty is true for both null and empty. Both branches set visibility, so a
        // recycled row never keeps the previous item's state.
        if (TextUtils.isEmpty(itemData.family.familyDressUp)) {
            familyDecoration.visibility = View.GONE
        } else {
            familyDecoration.visibility = View.VISIBLE
            familyDecoration.loadDecoration(itemData.family.familyDressUp)
        }
        AvatarBinder.bind(
                familyLevelIcon,
                ImageRequestConfig.Builder()
                        .setUrl(itemData.family.familyInfo.levelIcon)
                        .setWidth(20)
                        .setHeight(20)
                        .build()
        )
        // Visibility and animation follow the same flag. Pausing keeps a recycled row from
        // animating while it is hidden.
        voiceStatusLayout.visibility = if (itemData.family.voiceStatus) View.VISIBLE else View.GONE
        if (itemData.family.voiceStatus) {
            voiceStatusLottie.playAnimation()
        } else {
            voiceStatusLottie.pauseAnimation()
        }
        // Rows are recycled, so the old chips are removed before the current tags are added. With
        // no tags the layout stays empty.
        tagsLayout.removeAllViews()
        for (tag in itemData.tags) {
            val tagView = TextView(mCurrentView.context).apply {
                text = tag.name
                textSize = 12.0f
                setTextColor(CommonUtils.getColorRes(R.color.colorOnPrimary))
                setBackgroundResource(R.drawable.shape_family_tags)
                // Chips get 4 dp horizontal padding and a 2 dp left margin. Both dp values are
                // converted to pixels with toInt, which truncates.
                setPadding(CommonUtils.dpToPx(4).toInt(), 0, CommonUtils.dpToPx(4).toInt(), 0)
            }
            tagsLayout.addView(tagView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
               leftMargin = CommonUtils.dpToPx(2).toInt()
            })
        }
        familyName.text = itemData.family.name
        // onFamilyClick and onVisitClick read these tags back; if a tag is null, they return
        // without posting.
        CommonUtils.setViewTagSimple(familyVisitButton, itemData)
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
    }

    companion object {

        private fun onFamilyClick(view: View) {
            // The tag must be a FamilyItemData or null, and null ends the click with no event.
            val data = CommonUtils.getTagCached(view) as FamilyItemData? ?: return
            FamilyVisitClickEvent(data.family.id).post()
        }

        private fun onVisitClick(view: View) {
            val data = CommonUtils.getTagCached(view) as FamilyItemData? ?: return
            FamilyVisitClickEvent(data.family.id).post()
        }
    }
}
