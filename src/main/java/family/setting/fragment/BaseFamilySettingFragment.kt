/*
 * Drives a family settings screen whose visible entries depend on the subclass's role. On view
 * creation it reads a FamilySetting, a pending join-request count, and chat and family ids from
 * the fragment arguments. It then sets the three switches, hides the entries the role lacks, and
 * wires click handlers and switch listeners. Guest-mode and auto-approval toggles enqueue
 * SET_FAMILY_SETTING requests tagged with requestTag. Their FamilySettingEvent results reach
 * onSettingEvent through FamilySettingEventHandler, which is bound to the event bus here, and
 * applySetting applies them again. The no-disturb toggle goes to ConversationManager instead, and
 * its state is read from the locally stored conversation.
 */
package family.setting.fragment

import app.track.ClickTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.action.FamilySettingEvent
import com.obvovik.lanling.feature.family.fragment.setting.ApplyJoinClickHandler
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.fragment.setting.LeaveFamilyClickHandler
import com.obvovik.lanling.feature.family.fragment.setting.MuteMemberClickHandler
import com.obvovik.lanling.feature.family.model.FamilySetting
import async.supplyInBackground
import e.i0.app.conversation.ConversationByIdQuery
import app.base.entity.Conversation
import im.chat.message.ConversationManager

abstract class BaseFamilySettingFragment : BaseFragment() {

    /**
     * Identity object passed to every request this fragment enqueues, so each fragment instance
     * tags its requests with its own object.
     */
    val requestTag = Any()

    /**
     * Set only around the write to the no-disturb switch in applySetting, and read by that
     * switch's listener.
     */
    private var applyingChatSetting = false

    /**
     * Decides in onViewCreated which setting entries stay visible; each subclass returns one fixed
     * role.
     */
    abstract val role: FamilyRole

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_setting_base_fragment, container, false)
    }

    /**
     * Called by FamilySettingEventHandler with the settings carried by each FamilySettingEvent.
     */
    internal fun onSettingEvent(familySetting: FamilySetting) {
        applySetting(familySetting)
    }

    private fun applySetting(familySetting: FamilySetting) {
        view?.findViewById<SwitchCompat>(R.id.guest_mode_switch)?.isChecked = familySetting.guestAccessible

        view!!.findViewById<SwitchCompat>(R.id.family_auto_approval_switch).isChecked = familySetting.autoProcessApply

        // Without a chat_id argument the no-disturb switch keeps its current state and no
        // conversation is loaded.
        val chatId = arguments?.getString("chat_id") ?: return

        // loadChatSetting runs through supplyInBackground and never returns null, so the callback
        // always has a Conversation; the view is looked up again there with a null check.
        supplyInBackground({ loadChatSetting(chatId) }) { conversation ->
            applyingChatSetting = true
            view?.findViewById<SwitchCompat>(R.id.family_no_disturb_switch)?.isChecked = conversation.isNoDisturb()
            applyingChatSetting = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument, or one that is not a FamilySetting, makes this null, which skips the
        // tip count, the first applySetting and all role-based hiding; the listeners below are
        // still bound.
        val settings = arguments?.getSerializable("key_family_setting") as? FamilySetting
        if (settings != null) {
            val joinFamilyTipCount = arguments?.getInt("key_join_family_tip_count")
            if (joinFamilyTipCount != null) {
                val tipCountTextView = view.findViewById<TextView>(R.id.family_request_count)
                if (joinFamilyTipCount > 0) {
                    tipCountTextView?.visibility = View.VISIBLE
                    // Counts above 99 are capped for display: 150 shows as "99+", 42 as "42", and
                    // 0 takes the else branch and hides the badge.
                    tipCountTextView?.text = if (joinFamilyTipCount > 99) "99+" else joinFamilyTipCount.toString()
                } else {
                    tipCountTextView?.visibility = View.GONE
                }
                applySetting(settings)
                // Index 0 must stay the auto-approval row, because the co-owner branch hides
                // ownerEntriesView[0] by position.
                val ownerEntriesView = arrayOf<View>(view.findViewById(R.id.auto_approval_layout),
                        view.findViewById(R.id.approval_layout),
                        view.findViewById(R.id.mute_member_list_layout),
                        view.findViewById(R.id.guest_mode_layout))
                val ownerEntries = CollectionUtils.asList(*ownerEntriesView)
                // auto_approval_layout is in both lists, so hiding either list hides it.
                val memberEntriesView = arrayOf<View>(view.findViewById(R.id.auto_approval_layout),
                        view.findViewById(R.id.no_disturb_layout),
                        view.findViewById(R.id.leave_layout),
                        view.findViewById(R.id.setting_title_layout))
                val memberEntries = CollectionUtils.asList(*memberEntriesView)
                // Hide the entries the current role may not use
                val familyRole = role
                // Owner hides nothing, co-owner hides only auto-approval, member hides the owner
                // list including auto-approval, and any other role, such as guest, hides both
                // lists.
                when {
                    familyRole.isOwner() -> {
                    }
                    familyRole.isCoOwner() -> ownerEntriesView[0].visibility = View.GONE
                    familyRole.isMember() -> for (e in ownerEntries) {
                        e.visibility = View.GONE
                    }
                    else -> {
                        for (e in ownerEntries) {
                            e.visibility = View.GONE
                        }
                        for (e in memberEntries) {
                            e.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Lets FamilySettingEvent results from the requests enqueued below reach onSettingEvent.
        AppEventBus.bindContainerAndHandler(this, FamilySettingEventHandler(this))
        view.findViewById<View>(R.id.approval_layout)?.apply {
            CommonUtils.setOnClickListener(this, ApplyJoinClickHandler(this@BaseFamilySettingFragment))
        }

        view.findViewById<View>(R.id.mute_member_list_layout)?.apply {
            CommonUtils.setOnClickListener(this, MuteMemberClickHandler(this@BaseFamilySettingFragment))
        }

        view.findViewById<View>(R.id.leave_layout)?.apply {
            CommonUtils.setOnClickListener(this, LeaveFamilyClickHandler(this@BaseFamilySettingFragment))
        }

        // Ignores the programmatic change made by the background load in `applySetting`.
        view.findViewById<SwitchCompat>(R.id.family_no_disturb_switch)?.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (applyingChatSetting) return@setOnCheckedChangeListener
                ClickTracker.trackClick(buttonView)
                val chatId = arguments?.getString("chat_id") ?: return@setOnCheckedChangeListener
                // The notify change is keyed by chat id and goes through ConversationManager
                // rather than SET_FAMILY_SETTING.
                ConversationManager.instance!!.runThenRefresh(chatId) { ConversationManager.updateNotify(chatId, isChecked) }
            }
        }

        view.findViewById<SwitchCompat>(R.id.guest_mode_switch)?.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                ClickTracker.trackClick(buttonView)
                val familyId = arguments?.getString("key_family_id") ?: return@setOnCheckedChangeListener
                // The guest-mode request also sends the no-disturb switch's state at the time of
                // the toggle as messageNotDisturb.
                val messageNotDisturb = this@BaseFamilySettingFragment.view!!.findViewById<SwitchCompat>(R.id.family_no_disturb_switch).isChecked
                val request = JsonEventRequest(requestTag, FamilySettingEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SET_FAMILY_SETTING)
                requestData.addQueryData("familyId", familyId)
                requestData.addQueryData("guestAccessible", isChecked)
                requestData.addQueryData("messageNotDisturb", messageNotDisturb)
                request.enqueue()
            }
        }

        view.findViewById<SwitchCompat>(R.id.family_auto_approval_switch)?.apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                ClickTracker.trackClick(buttonView)
                val familyId = arguments?.getString("key_family_id") ?: return@setOnCheckedChangeListener
                // Unlike the guest-mode request, this one sends only familyId and
                // autoProcessApply.
                val request = JsonEventRequest(requestTag, FamilySettingEvent::class.java)
                val requestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SET_FAMILY_SETTING)
                requestData.addQueryData("familyId", familyId)
                requestData.addQueryData("autoProcessApply", isChecked)
                request.enqueue()
            }
        }
    }

    companion object {

        /**
         * Falls back to a new Conversation when the query yields null, so the caller never handles
         * a missing chat.
         */
        private fun loadChatSetting(chatId: String): Conversation {
            val conversation = CommonUtils.queryDbSafe(ConversationByIdQuery(chatId)) as Conversation?
            return conversation ?: Conversation()
        }
    }
}
