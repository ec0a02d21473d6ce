/*
 * Receives EventBus results for the "mine" page on the main thread and writes them into the
 * fragment's views through the MainMineViewController it is given. It also stores some results on
 * the controller: mineEvent, signInData, firstBind and sourceTag. UserMineEvent fills the profile
 * header, the counters and the goddess and membership sections, while the sign-in events fill the
 * check-in block. CheckInEvent issues a new sign-in request, and its MineSignInDataEvent comes
 * back to this same handler. Views are looked up again from presenter.fragment.view on every event
 * rather than cached.
 */
package app.mine.controller

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.user.UserSession
import app.storage.MmkvStore
import app.user.experiment.UserExperiments
import app.util.CommonUtils
import com.obvovik.base.utils.time.ServerTime
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.AppUserConfigUpdateEvent
import com.obvovik.lanling.event.ShareMemberCountEvent
import com.obvovik.lanling.event.checkin.CheckInEvent
import com.obvovik.lanling.event.goddess.GoddessStatusEvent
import com.obvovik.lanling.event.mine.LiveEarningsEvent
import com.obvovik.lanling.event.mine.MineSignInDataEvent
import com.obvovik.lanling.event.user.MyTabCountUpdateEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.event.user.VisitorReadEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.view.text.UserNameTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class MineEventHandler(private val presenter: MainMineViewController) : SimpleEventHandler() {

    /**
     * Priority 10 delivers UserMineEvent here ahead of default-priority subscribers. The VIP type
     * and the membership flag are written to UserExtra before any view is touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    fun onEvent(event: UserMineEvent) {
        val userExtra = UserExtra.getInstance()
        userExtra.vipType = event.vipInfo.type
        userExtra.saveUserExtra()
        UserExtra.getInstance().verifyFlag = event.membership.membershipOpen

        // The goddess layout and the goddess button share one condition: both are shown only for a
        // female user whose result enables the goddess entry.
        val user = UserSession.instance.user
        presenter.fragment.view?.findViewById<ConstraintLayout>(R.id.goddess_layout)!!.visibility =
            if (user.isFemale && event.showGoddessEntry) View.VISIBLE else View.GONE
        presenter.fragment.view?.findViewById<ImageView>(R.id.goddess_button)!!.visibility =
            if (user.isFemale && event.showGoddessEntry) View.VISIBLE else View.GONE

        // Kept on the controller as the most recent mine result.
        presenter.mineEvent = event

        // The visitor count is stored as the visitor row's tag, so it can be read back from that
        // view later.
        CommonUtils.setViewTagSimple(presenter.fragment.view?.findViewById<View>(R.id.visitor_layout), event.visitorCount)

        // 设置女神按钮
        presenter.updateGoddessButton(event.isGoddess)

        // 用户信息
        AvatarBinder.bindAvatar(
            presenter.fragment.view?.findViewById<SimpleDraweeView>(R.id.avatar),
            event.user,
            62,
        )
        presenter.fragment.view?.findViewById<UserNameTextView>(R.id.name)!!.setUser(event.user)
        AvatarBinder.bind(
            presenter.fragment.view?.findViewById<SimpleDraweeView>(R.id.vip_icon),
            event.vipInfo.imageLoadParam
        )

        // 充值标签
        val tag = presenter.fragment.view?.findViewById<TextView>(R.id.charge_tag)
        // An empty or null charge tag hides the label; otherwise the label shows the tag text.
        val chargeTag = event.chargeTag
        if (!TextUtils.isEmpty(chargeTag)) {
            tag?.visibility = View.VISIBLE
            tag?.text = chargeTag
        } else {
            tag?.visibility = View.GONE
        }

        //完善资料小图标展示
        presenter.fragment.view?.findViewById<ImageView>(R.id.ivCompleteMaterialHint)!!.visibility =
            if (event.hasSetProfile) View.GONE else View.VISIBLE
        //好友
        presenter.fragment.view?.findViewById<TextView>(R.id.tvFriendNum)!!.text = event.friendCount
        // Every "new" badge below follows the same rule. It is hidden at 0 or below, shows the
        // exact number from 1 to 99, and shows "99+" above 99. For example, 5 shows "5" and 150
        // shows "99+".
        presenter.fragment.view?.findViewById<TextView>(R.id.tvNewFriendNum)?.let { tv ->
            if (event.friendAddCount > 0) {
                tv.visibility = View.VISIBLE
                tv.text = if (event.friendAddCount > 99) "99+" else event.friendAddCount.toString()
            } else {
                tv.visibility = View.GONE
            }
        }
        //关注
        presenter.fragment.view?.findViewById<TextView>(R.id.tvFollowNum)!!.text = event.subscribeCount
        presenter.fragment.view?.findViewById<TextView>(R.id.tvNewFollowNum)?.let { tv ->
            if (event.subscribeAddCount > 0) {
                tv.visibility = View.VISIBLE
                tv.text = if (event.subscribeAddCount > 99) "99+" else event.subscribeAddCount.toString()
            } else {
                tv.visibility = View.GONE
            }
        }
        //粉丝
        presenter.fragment.view?.findViewById<TextView>(R.id.tvFansNum)!!.text = event.fansCount
        presenter.fragment.view?.findViewById<TextView>(R.id.tvNewFansNum)?.let { tv ->
            if (event.fansAddCount > 0) {
                tv.visibility = View.VISIBLE
                tv.text = if (event.fansAddCount > 99) "99+" else event.fansAddCount.toString()
            } else {
                tv.visibility = View.GONE
            }
        }

        // The visitor badge is the visitor_count view, which VisitorReadEvent later sets to
        // INVISIBLE.
        presenter.fragment.view?.findViewById<TextView>(R.id.tvVisitorNum)!!.text = event.visitorCount
        presenter.fragment.view?.findViewById<TextView>(R.id.visitor_count)?.let { tv ->
            if (event.visitorAddCount > 0) {
                tv.visibility = View.VISIBLE
                tv.text = if (event.visitorAddCount > 99) "99+" else event.visitorAddCount.toString()
            } else {
                tv.visibility = View.GONE
            }
        }

        //实名
        if (event.user.verify.equals("success")) {
            presenter.fragment.view?.findViewById<ImageView>(R.id.ivCertificationState)!!.setImageResource(AppR.drawable.main_mine_personal_certified)
        } else {
            presenter.fragment.view?.findViewById<ImageView>(R.id.ivCertificationState)!!.setImageResource(AppR.drawable.main_mine_personal_no_certify)
        }

        // 普通会员开通特惠标签
        val membership = event.membership
        val goddessWeekChallenge = event.goddessWeekChallenge
        // The membership offer tag appears only when its text is non-empty and there is no goddess
        // weekly challenge. A non-empty challenge list always hides the tag.
        if (membership.tagText.isNotEmpty()) {
            if (goddessWeekChallenge == null || goddessWeekChallenge.isEmpty()) {
                presenter.fragment.view?.findViewById<TextView>(R.id.tv_favourable_tag)!!.also {
                    it.text = membership.tagText
                    it.visibility = View.VISIBLE
                }
            } else {
                presenter.fragment.view?.findViewById<TextView>(R.id.tv_favourable_tag)!!.visibility = View.GONE
            }
        } else {
            presenter.fragment.view?.findViewById<TextView>(R.id.tv_favourable_tag)!!.visibility = View.GONE
        }

        // A null or empty challenge list hides both the task group and the privilege layout.
        // Otherwise both are shown, the controller's adapter is attached to rvTaskImage again, and
        // the adapter's list is replaced and redrawn.
        if (goddessWeekChallenge == null || goddessWeekChallenge.isEmpty()) {
            CommonUtils.hideView(presenter.fragment.view?.findViewById<View>(R.id.groupGoddessWeeklyTask)!!)
            CommonUtils.hideView(presenter.fragment.view?.findViewById<View>(R.id.privilege_layout)!!)
        } else {
            CommonUtils.showView(presenter.fragment.view?.findViewById<View>(R.id.groupGoddessWeeklyTask)!!)
            CommonUtils.showView(presenter.fragment.view?.findViewById<View>(R.id.privilege_layout)!!)
            presenter.fragment.view?.findViewById<RecyclerView>(R.id.rvTaskImage)!!.adapter =
                presenter.weeklyTaskAdapter
            presenter.weeklyTaskAdapter.setList(event.goddessWeekChallenge)
            presenter.weeklyTaskAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareMemberCountEvent) {
        // Results from requests not tagged with this controller's requestTag are ignored.
        if (event.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        // Logs an "invite_popup" bundle, then stores the current server time in the default MMKV
        // under key_last_encourage_date.
        val args = CommonUtils.createBundleWrapper("invite_popup")
        CommonUtils.logBundleWrapper(args)
        val kv = MmkvStore.MmkvFactory.getDefaultKv()
        kv.putLong("key_last_encourage_date", ServerTime.getInstance().currentDate().time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorReadEvent) {
        // INVISIBLE hides the badge but keeps its space in the layout, unlike GONE.
        presenter.fragment.view?.findViewById<TextView>(R.id.visitor_count)!!.visibility = View.INVISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessStatusEvent) {
        presenter.updateGoddessButton(event.isGoddess)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyTabCountUpdateEvent) {
        // Any tab count change triggers a full reload through the controller, which arrives again
        // as a UserMineEvent.
        presenter.requestMineData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MineSignInDataEvent) {
        // Users in sign-in reward group A never see the check-in block. For everyone else the
        // block is shown, the event is kept on the controller, and the remind switch, bar list and
        // streak are filled.
        if (UserExperiments.isSignInRewardGroupA) {
            presenter.fragment.view?.findViewById<FrameLayout>(R.id.llSignin)!!.visibility = View.GONE
        } else {
            presenter.fragment.view?.findViewById<FrameLayout>(R.id.llSignin)!!.visibility = View.VISIBLE
            presenter.signInData = event
            presenter.fragment.view?.findViewById<SwitchCompat>(R.id.cbRemind)!!.isChecked =
                event.checkInReminderSwitch
            presenter.adapter.setData(event.checkInfoBarList)
            presenter.adapter.notifyDataSetChanged()
            // The streak is shown with a 天 suffix, so 3 becomes "3天".
            presenter.fragment.view?.findViewById<TextView>(R.id.tvSignInDay)!!.text =
                "${event.continuousCheckInDays}天"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInEvent) {
        val requestTag = presenter.requestTag
        // Sign-in data is fetched only outside group A, matching the handler above that hides the
        // block for group A. The response is delivered as a MineSignInDataEvent.
        if (!UserExperiments.isSignInRewardGroupA) {
            JsonEventRequest(requestTag, MineSignInDataEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.MINE_SIGN_IN_DATA_URL)
            }.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveEarningsEvent) {
        // hideLiveEarnings is stored as firstBind and the earnings URL as sourceTag. The
        // matchmaker center layout is hidden exactly when firstBind is true.
        presenter.firstBind = event.liveEvrnings.hideLiveEarnings
        presenter.sourceTag = event.liveEvrnings.liveEarningUrl
        presenter.fragment.view?.findViewById<ConstraintLayout>(R.id.matchmaker_center_layout)!!.visibility =
            if (presenter.firstBind) View.GONE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppUserConfigUpdateEvent) {
        // A user config change only redraws the red dots through the controller; no data is
        // requested here.
        presenter.refreshRedDots()
    }
}
