package com.obvovik.lanling.feature.fate

import android.view.View
import app.chat.dialog.WechatRewardWithdrawalDialog
import app.lorsafen.request.LorsaFenRequests
import app.rallalia.request.RallaLiaRequests
import app.util.CommonUtils
import com.obvovik.lanling.event.mine.FemaleSysPanelInfoEvent
import com.obvovik.lanling.event.user.NewUserRewardEvent
import com.obvovik.lanling.feature.alvorix.task2.dialog.FemaleGuideWithdrawDialog
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.obvovik.lanling.feature.board.WeekStarBoardActivity
import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity
import com.obvovik.lanling.router.Router

// Click actions of the fate page's header, bound in MainFateWrapperController's init.

/** The on-TV lock opens the page that explains how to get on TV. */
internal class initBindListener2 : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().openActivityClass(v.context, HowToBeOnTVActivity::class.java)
	}
}

/** The week-star top 3 opens the week-star board. */
internal class initBindListener4(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().openActivityClass(controller.fragment.activity, WeekStarBoardActivity::class.java)
	}
}

/** The preference button opens the match preference page. */
internal class initBindListener5(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().openActivityClass(controller.fragment.activity, FatePreferenceActivity::class.java)
	}
}

/** The family entry switches to the family tab. */
internal class initBindListener6(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().openMainTab(controller.fragment.activity, 2)
	}
}

/** The voice match entry asks whether matching is open; InitEventHandler opens the match on the answer. */
internal class initBindListener7(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		LorsaFenRequests.checkEntryStatus(controller.requestTag, "main_fate")
	}
}

/** The video match entry, like the voice one. */
internal class initBindListener8(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		RallaLiaRequests.checkEntryStatus(controller.requestTag, "main_fate")
	}
}

/** The chat room entry opens the chat room the entry setting names. */
internal class initBindListener9_1(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		val chatroomId = controller.entrySetting?.chatroomEntry?.chatroomId ?: return
		Router.getInstance().openChatRoom(controller.fragment.activity, chatroomId, "main_fate")
	}
}

/** The voice room entry opens the room list. */
internal class initBindListener9_2(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().openRoomList(v.context, "main_fate")
	}
}

/** The live entry marks a pending check and refreshes the entry setting; its handler reports an unavailable live room. */
internal class initBindListener9_3(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		controller.isRunning = true
		controller.refreshEntrySetting()
	}
}

/** The same-frequency entry opens its page. */
internal class initBindListener9_4(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().openCongruenceFate(controller.fragment.activity)
	}
}

/** The invite entry opens the invite page. */
internal class initBindListener9_5(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		val activity = controller.fragment.activity ?: return
		Router.getInstance().openMyInvite(activity)
	}
}

/** The award animation opens the WeChat reward withdrawal dialog. */
internal class initBindListener9_7(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		WechatRewardWithdrawalDialog.launch("2", "normal")
	}
}

/** The goddess task button opens the task's page. */
internal class handleFemalePanelViewListener2(
	private val event: FemaleSysPanelInfoEvent,
	private val controller: MainFateWrapperController
) : (View) -> Unit {
	override fun invoke(v: View) {
		Router.getInstance().open(v.context, event.url)
	}
}

/** The new-user reward icon: the controller opens the reward page or its task dialog. */
internal class NewUserRewardClickListener(
	private val event: NewUserRewardEvent,
	private val controller: MainFateWrapperController
) : View.OnClickListener {
	override fun onClick(v: View) = controller.onNewUserRewardClick(v, event)
}

/** The goddess withdraw guide: it goes away for good and the withdraw guide dialog opens. */
internal class GoddessWithdrawGuideClickListener(private val controller: MainFateWrapperController) : (View) -> Unit {
	override fun invoke(v: View) {
		CommonUtils.getBasicPreferences().edit().putBoolean("girl_withdraw_guide", false).apply()
		controller.viewBinding?.goddessWithdrawGuide?.visibility = View.GONE
		PriorityDialogFragmentDecorator(FemaleGuideWithdrawDialog(), 77, "FemaleGuideWithdrawDialog").show()
	}
}
