/*
 * Fills the intimacy screen from one IntimacyPageEvent. It logs the relation state, binds the
 * privilege list and avatars, and writes the day count, intimacy, level and luck-draw texts. When
 * the relation is fading it shows the decline tip and dialog. Finally it animates both progress
 * bars and stores the draw count on the activity.
 */
package app.chat.event

import app.chat.dialog.DeclineDialog
import app.image.AvatarBinder
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.chat.intimacy.IntimacyPageEvent
import com.obvovik.lanling.feature.chat.activity.ReachIntimacyActivity
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.weldeto.haitangjiaoyou.R as AppR
import app.util.CommonUtils.dpToPx

class ReachIntimacyEventHandler(val activity: ReachIntimacyActivity): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntimacyPageEvent) {
        val binding = ReachIntimacyActivity.bindingOf(activity)
        val bundle = CommonUtils.createBundleWrapper("chat_relation_status_view")
        CommonUtils.putStringParam(bundle, "status", event.cardiacRelation.relation.toString())
        CommonUtils.putStringParam(bundle, "level", event.cardiacRelation.level)
        // reduceStatus is logged as the text "true" or "false", and the same flag decides the
        // decline tip and dialog below.
        CommonUtils.putStringParam(bundle, "decaying", if (event.cardiacRelation.reduceStatus) "true" else "false")
        CommonUtils.logBundleWrapper(bundle)

        binding.rvPrivileges.adapter = activity.adapter
        // Each privilege is stamped with the other user's uid before it reaches the adapter.
        event.privilegeList.forEach {
            it.otherUid = activity.mOtherUid
        }
        activity.adapter.setData(event.privilegeList)
        activity.adapter.notifyDataSetChanged()

        AvatarBinder.bind(binding.ivLeftAvatar, event.leftAvatarParam)
        AvatarBinder.bind(binding.ivRightAvatar, event.rightAvatarParam)
        val utils = SpanUtils.with(binding.tvFriendDays)
        utils.append("心动密友第 ")
        utils.append(event.friendDays)
        // Size and colour apply only to the last appended piece, so only the day count is enlarged
        // to 24 dp and coloured. The surrounding words keep the view's own style.
        utils.setFontSize(dpToPx(24))
        utils.setForegroundColor(CommonUtils.getColorRes(AppR.color.color_FF6480))
        utils.append(" 天")
        utils.create()
        binding.tvIntimacy.text = "亲密度: ${event.currentIncimacy} ℃"
        binding.tvDeclineTips.text = "你们已经${event.noActiveDays}天没有聊天了，关系值正在消退"
        // 关系值消退提示
        CommonUtils.setViewGoneOrVisible(binding.tvDeclineTips, event.cardiacRelation.reduceStatus)
        // The decline dialog appears each time an event with reduceStatus arrives, alongside the
        // visible tip.
        if (event.cardiacRelation.reduceStatus) {
            DeclineDialog.show()
        }
        binding.tvUpgradeValue.text = "还差 ${event.cardiacRelation.upgradeValue}℃"
        binding.tvLevel.text = event.cardiacRelation.level
        binding.tvNextLevel.text = event.cardiacRelation.nextLevel
        binding.tvUpgradeStatus.text = if (event.cardiacRelation.endWithMax) "敬请期待" else "即将升级"
        binding.tvNeedValue.text = "还差${event.cardiacLuckDraw.needValue}℃"
        binding.tvRemainingTimes.text = "(剩余${event.cardiacLuckDraw.times}次机会)"
        activity.luckDrawTimes = event.cardiacLuckDraw.times
        // The draw button is selected only when at least one draw is left; for example, 0 times
        // gives an unselected button.
        binding.btnLuckDraw.isSelected = event.cardiacLuckDraw.times > 0

        // Both progress values are read into locals and animated inside post, so each animation
        // runs after the current main-thread work. 100f is passed as the last argument.
        val currentProgress = event.cardiacRelation.currentProgress
        binding.progressBar.post {
            ReachIntimacyActivity.animateProgress(binding.progressBar, currentProgress, binding.imgSlide, 100f)
        }
        val luckDrawProgress = event.cardiacLuckDraw.luckDrawProgress
        binding.progressBarBottom.post {
            ReachIntimacyActivity.animateProgress(binding.progressBarBottom, luckDrawProgress, binding.imgSlideBottom, 100f)
        }
    }
}
