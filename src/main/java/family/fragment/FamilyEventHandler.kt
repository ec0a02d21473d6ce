/*
 * Routes bus events for the main family screen back into MainFamilyFragment, always on the main
 * thread. The fragment binds an instance in onViewCreated and sends requests tagged with its
 * requestTag. Handlers that check that tag drop replies meant for other requesters. The join flow
 * runs visit click, then showProgress and applyJoinFamily, then FamilyApplyJoinEvent. That event
 * leads to requestChatInfo for guests or a toast for members, and a failed result or an
 * ErrorMessageEvent closes the progress dialog.
 */
package family.fragment

import android.content.Intent
import android.text.TextUtils
import e.i0.app.init.ToastHelper
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import com.obvovik.lanling.event.family.FamilyCreatePermissionCheckEvent
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.event.family.MainFamilyEvent
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import app.family.chest2.FamilyChestHelper
import family.dialog.FamilyRecommendDialog
import family.dialog.OfficialAnnounceDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.base.utils.time.ServerTime
import java.io.Serializable

/**
 * Each handler reads the fragment's requestTag, views or fragment managers, so events are handled
 * against the fragment's current view state.
 */
class FamilyEventHandler(private val fragment: MainFamilyFragment) : SimpleEventHandler() {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: MainFamilyEvent) {
    fragment.showMyFamily(event)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyCreatePermissionCheckEvent) {
    // There are three outcomes. If creation is permitted, the profile editor opens. A fully
    // verified user who is still not permitted only sees the tip from the event. Anyone else is
    // offered the full-verification dialog.
    if (event.permitted) {
      val context = fragment.context
      val intent = Intent(context, FamilyProfileEditActivity::class.java)
      // The cast picks the Serializable overload of putExtra, so the key is put with a null value
      // instead of being ambiguous.
      intent.putExtra("key_family", null as Serializable?)
      // context is null once the fragment is detached, and the safe call then skips starting the
      // activity.
      context?.startActivity(intent)
    } else if (event.fullVerified) {
      ToastHelper.getInstance().showToast(event.tip, true)
    } else {
      MainFamilyFragment.showFullVerifyDialog(fragment)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyVisitClickEvent) {
    // The dialog stays up until a FamilyApplyJoinEvent or ErrorMessageEvent for this requestTag
    // closes it. For guests it stays up until the chat history load ends.
    MainFamilyFragment.showProgress(fragment, fragment.getString(R.string.process_dialog_message))
    // The request carries requestTag so its reply can be matched in the FamilyApplyJoinEvent
    // handler below.
    FamilyData.applyJoinFamily(
      fragment.requestTag, event.familyId,
      FamilyRole.GUEST, event.from
    )
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyApplyJoinEvent) {
    // Other screens' join replies travel on the same bus. Without this check they would drive this
    // fragment's progress dialog and chat opening.
    if (event.isNotFromThisRequestTag(fragment.requestTag)) {
      return
    }
    if (!event.result) {
      fragment.dismissProgress()
      return
    }
    when (event.role) {
      FamilyRole.GUEST -> {
        // guests load the last day of chat history before the chat opens
        val end = ServerTime.getInstance().currentDate.time
        // 1000 * 60 * 60 * 24 = 86,400,000 ms is computed as Int, which is below Int.MAX_VALUE,
        // and then widened when subtracted from the Long end. So start is exactly 24 hours before
        // end.
        val start = end - 1000 * 60 * 60 * 24
        // Progress is not dismissed here: requestChatInfo closes it on error or when it opens the
        // chat.
        fragment.requestChatInfo(event.chatId, start, end)
      }
      FamilyRole.MEMBER -> {
        fragment.dismissProgress()
        // joinFamilyStatus chooses between two toasts, one for joining at once and one for waiting
        // on review.
        if (event.joinFamilyStatus) {
          ToastHelper.getInstance().showToast("申请成功，已加入家族", true)
        } else {
          ToastHelper.getInstance().showToast("申请成功，正在等待审核", true)
        }
      }
      else -> {
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: ErrorMessageEvent) {
    if (event.isNotFromThisRequestTag(fragment.requestTag)) {
      return
    }
    // Any request error carrying this tag closes the progress dialog, and no message is shown
    // here.
    fragment.dismissProgress()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: MainFamilyRecommendDialogEvent) {
    if (event.isNotFromThisRequestTag(fragment.requestTag)) {
      return
    }
    // The two checks are independent. A reply with both a family name and a propaganda URL shows
    // both dialogs, and one with neither shows nothing.
    if (!TextUtils.isEmpty(event.familyName)) {
      val dialog: FamilyRecommendDialog = FamilyRecommendDialog(event)
      dialog.show(fragment.parentFragmentManager, "MainFamilyRecommendDialog")
    }
    if (!TextUtils.isEmpty(event.officialPropagandaUrl)) {
      val dialog: OfficialAnnounceDialog = OfficialAnnounceDialog(event)
      dialog.show(fragment.parentFragmentManager, "MainFamilyOfficialAnnounceDialog")
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyChestUpdateEvent) {
    // requireView throws if the view is gone. familyChest is the same container that showMyFamily
    // hides when the user has no family.
    FamilyChestHelper.updateChestCoin(fragment.requireView().findViewById(id.familyChest), event)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: FamilyChestRefresh) {
    // Reloads the chest home into the same familyChest view, using the family id carried by the
    // event.
    FamilyChestHelper.loadChestHome(fragment.requireView().findViewById(id.familyChest), event.familyId, fragment.parentFragmentManager)
  }
}
