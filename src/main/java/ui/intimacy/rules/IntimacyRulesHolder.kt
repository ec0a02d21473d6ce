/*
 * Binds one row of an intimacy-level list: createView inflates the row layout and caches its child
 * views in the lateinit fields, and showData must run after it to fill those views from an
 * IntimacyRules item. Each row is styled by comparing the item's level with currentLevel. That
 * comparison picks the text colour, the background drawable, the header badge and title, and the
 * colour of the timeline line. Privilege descriptions are rebuilt as new TextViews on every bind.
 * After binding, a posted call scales the background image to the container's width.
 */
package ui.intimacy.rules

import app.list.ViewHolderBase

import android.graphics.Color
import android.graphics.Matrix
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyRules

import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.room.effect.TextViewUtil
import app.util.CommonUtils


class IntimacyRulesHolder : ViewHolderBase() {
    lateinit var rootView: View

    lateinit var ivTopLeft: ImageView
    lateinit var tvTitle: TextView
    lateinit var bg: ImageView
    lateinit var tvLevelName: TextView
    lateinit var tvHeatNumber: TextView
    lateinit var llPrivilegeDesc: LinearLayout
    lateinit var ivRewardIcon: SimpleDraweeView
    lateinit var panel: RelativeLayout
    lateinit var container: FrameLayout
    lateinit var leftLine: View

    /**
     * Picks the colour from the gap between currentLevel and level. Passed levels get one colour,
     * the current level and the next one both get white, and levels two or more ahead get another
     * colour. For example, with currentLevel 3, levels 3 and 4 are white and level 5 upward uses
     * the last colour.
     */
    fun applyLevelColor(intimacyRules: IntimacyRules, textView: TextView) {
        //判断当前等级，与数据集中等级做显示匹配
        if (intimacyRules.currentLevel > intimacyRules.level) {//当前等级大于数据集中
            textView.setTextColor(Color.parseColor("#99DA3A66"))
        } else if (intimacyRules.currentLevel == intimacyRules.level) {//当前等级等于数据集中
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        } else if (intimacyRules.currentLevel + 1 == intimacyRules.level) {//当前等级+1等于数据集中
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        } else {//当前等级+1小于数据集中
            textView.setTextColor(Color.parseColor("#DA3A66"))
        }
    }

    /**
     * Must run before showData, because this is where every lateinit field is assigned. Inflating
     * with attachToRoot false leaves it to the list to add the row to its parent.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        rootView = inflater.inflate(R.layout.item_intimacy_rules, parent, false)
        ivTopLeft = rootView.findViewById(id.ivTopLeft)
        tvTitle = rootView.findViewById(id.tvTitle)
        bg = rootView.findViewById(id.bg)
        tvLevelName = rootView.findViewById(id.tvLevelName)
        tvHeatNumber = rootView.findViewById(id.tvHeatNumber)
        llPrivilegeDesc = rootView.findViewById(id.llPrivilegeDesc)
        ivRewardIcon = rootView.findViewById(id.ivRewardIcon)
        panel = rootView.findViewById(id.panel)
        // The container is looked up as a QMUIFrameLayout but stored as a FrameLayout;
        // scaleImageToContainer reads its width.
        container = rootView.findViewById<QMUIFrameLayout>(id.container)
        leftLine = rootView.findViewById(id.leftLine)
        return rootView
    }

    override fun showData(position: Int, item: Any?) {
        // The cast throws if item is null or is not an IntimacyRules.
        val intimacyRules = item as IntimacyRules
        tvLevelName.text = intimacyRules.titleDesc
        //判断当前等级，与数据集中等级做显示匹配
        applyLevelColor(intimacyRules, tvLevelName)

        // For example, needIncimacy 120 is shown as "120°C".
        tvHeatNumber.text = intimacyRules.needIncimacy.toString() + "°C"
        //判断当前等级，与数据集中等级做显示匹配
        applyLevelColor(intimacyRules, tvHeatNumber)

        //设置奖励icon
        if (TextUtils.isEmpty(intimacyRules.rewardIcon)) {
            ivRewardIcon.visibility = View.GONE
            // The panel is 56dp tall without a reward icon and 78dp tall with one, so the icon
            // requested at size 40 has room. The height is written into the panel's existing
            // params object.
            val layoutParams = panel.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = CommonUtils.dpToPx(56).toInt()
        } else {
            ivRewardIcon.visibility = View.VISIBLE
            val requestConfig = ImageRequestConfig.Builder().run {
                setWidth(40)
                setHeight(40)
                setUrl(intimacyRules.rewardIcon)
                build()
            }
            AvatarBinder.bind(ivRewardIcon, requestConfig)
            val layoutParams = panel.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = CommonUtils.dpToPx(78).toInt()
        }

        // Clearing first matters because a reused row would otherwise keep the previous item's
        // description views and append new ones after them.
        llPrivilegeDesc.removeAllViews()
        intimacyRules.privilegeDescs.forEach {
            val tvDesc = TextView(rootView.context)
            tvDesc.textSize = 12f
            // Each description uses the same level colour as the level name and the heat number.
            applyLevelColor(intimacyRules, tvDesc)
            TextViewUtil.setHtmlText(tvDesc, it, 0)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            llPrivilegeDesc.addView(tvDesc, layoutParams)
        }

        val leftLineLayoutParams = leftLine.layoutParams as ConstraintLayout.LayoutParams
        // Both margins are reset before the branches, because only some branches set topMargin to
        // 8dp. A reused view would otherwise keep the old margin.
        leftLineLayoutParams.topMargin = 0
        leftLineLayoutParams.bottomMargin = 0

        // Branch order matters here. The next-level check runs before the generic level >
        // currentLevel case, so the last branch only sees levels at least two ahead.
        if (intimacyRules.level == intimacyRules.currentLevel) {   //当前等级
            bg.setImageResource(R.drawable.ic_intimacy_rules_current)
            ivTopLeft.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
            ivTopLeft.setImageResource(R.drawable.ic_intimacy_rules_current_left)
            tvTitle.text = "当前等级"
            tvTitle.setTextColor(Color.parseColor("#DA3A66"))
            leftLineLayoutParams.topMargin = CommonUtils.dpToPx(8).toInt()
            leftLine.setBackgroundColor(Color.parseColor("#FC5984"))
        } else if (intimacyRules.level < intimacyRules.currentLevel) {  //已完成等级
            // Among passed levels, only the row at position 0 shows the "achieved" header. Later
            // passed rows hide both the badge and the title.
            if (position == 0) {
                ivTopLeft.visibility = View.VISIBLE
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = "已达成"
                tvTitle.setTextColor(Color.parseColor("#66DA3A66"))
                ivTopLeft.setImageResource(R.drawable.ic_intimacy_rules_complete_left)
                leftLineLayoutParams.topMargin = CommonUtils.dpToPx(8).toInt()
                intimacyRules.currentLevel
            } else {
                ivTopLeft.visibility = View.GONE
                tvTitle.visibility = View.GONE
            }
            leftLine.setBackgroundColor(Color.parseColor("#4DFC5984"))
            bg.setImageResource(R.drawable.ic_intimacy_rules_complete)
        } else if (intimacyRules.currentLevel + 1 == intimacyRules.level) { //下一等级
            ivTopLeft.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = "下一等级"
            tvTitle.setTextColor(Color.parseColor("#333333"))
            ivTopLeft.setImageResource(R.drawable.ic_intimacy_rules_unfinished_left)
            bg.setImageResource(R.drawable.ic_intimacy_rules_unfinished)
            leftLineLayoutParams.topMargin = CommonUtils.dpToPx(8).toInt()
            leftLine.setBackgroundColor(Color.parseColor("#FC5984"))
        } else if (intimacyRules.level > intimacyRules.currentLevel) { //待解锁等级
            // With currentLevel 3, level 5 shows the "to unlock" header, while levels 6 and beyond
            // hide the badge and the title.
            if (intimacyRules.currentLevel + 2 == intimacyRules.level) {
                ivTopLeft.visibility = View.VISIBLE
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = "待解锁"
                tvTitle.setTextColor(Color.parseColor("#DA3A66"))
                ivTopLeft.setImageResource(R.drawable.ic_intimacy_rules_lock_left)
                leftLineLayoutParams.topMargin = CommonUtils.dpToPx(8).toInt()
            } else {
                ivTopLeft.visibility = View.GONE
                tvTitle.visibility = View.GONE
            }
            bg.setImageResource(R.drawable.ic_intimacy_rules_complete)
            leftLine.setBackgroundColor(Color.parseColor("#4DFC5984"))
        }
        CommonUtils.setViewTagSimple(rootView, intimacyRules)

        // The call is posted so it runs after the pending layout pass, when the container has a
        // measured width. Called immediately, the container width could still be zero.
        bg.post { scaleImageToContainer(bg, this) }
    }

    companion object {
        // Scales the image so that its intrinsic width fills the container's width
        fun scaleImageToContainer(imageView: ImageView, holder: IntimacyRulesHolder) {
            val matrix: Matrix = Matrix()
            // The scale is the container width divided by the drawable's intrinsic width, and it
            // is applied to both axes so the aspect ratio is kept. For example, a 1080px container
            // and a 540px image give a scale of 2.0.
            val scale: Float = (holder.container.width / imageView.drawable.intrinsicWidth.toFloat())
            matrix.postScale(scale, scale)
            imageView.imageMatrix = matrix
        }
    }
}
