/*
 * Shows the privileges of an intimacy level for one target user in a full-screen dialog that the
 * user cannot cancel. show() creates it from the current activity and sets targetUid.
 * onViewCreated then sets up a three-column privilege grid, requests INTIMACY_POP_ICON with the
 * uid as otherUid under requestTag, and binds IntimacyPopIconHandler. That handler uses the public
 * adapter, requestTag and setBiasPercent to fill the views once the reply arrives. The confirm
 * button only logs the click and dismisses.
 */
package app.chat.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.PriorityDialogFragment
import com.bytedance.applog.tracker.Tracker
import e.i0.app.config.ApiUrls
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.chat.intimacy.IntimacyPopIconEvent
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyFranchiseItem
import e.i0.app.init.ActivityHolder
import app.list.MultiTypeAdapter
import ui.intimacy.rules.IntimacyFranchiseHolder

/**
 * 亲密度升级特权界面
 */
class IntimacyUpgradeDialog : PriorityDialogFragment() {

    /**
     * Assigned by show() before the dialog is shown; it is sent as the otherUid query value.
     */
    private var targetUid = ""

    /**
     * IntimacyPopIconHandler replaces its items and refreshes it.
     */
    val adapter = MultiTypeAdapter<IntimacyFranchiseItem>()

    /**
     * Lets IntimacyPopIconHandler ignore replies to any other dialog's request.
     */
    val requestTag: Any = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.intimacy_upgrade_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        // The holder type is registered before the adapter is attached, so bound items have a view
        // type.
        adapter.register(IntimacyFranchiseHolder::class.java)
        requireView().findViewById<RecyclerView>(LanlingR.id.rvFranchise).adapter = adapter
        requireView().findViewById<RecyclerView>(LanlingR.id.rvFranchise).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<TextView>(LanlingR.id.tvSure).setOnClickListener {
            onSureClick(
                this@IntimacyUpgradeDialog,
                it
            )
        }
        val request = JsonEventRequest(requestTag, IntimacyPopIconEvent::class.java)
        val requestData = request.requestData
        requestData.requestUrl = ApiUrls.INTIMACY_POP_ICON
        // With the default value, an empty uid would be sent; show() avoids this by assigning a
        // non-empty uid first.
        requestData.addQueryData(TARGET_UID_PARAM, targetUid)
        request.enqueue()
        AppEventBus.bindContainerAndHandler(this, IntimacyPopIconHandler(this@IntimacyUpgradeDialog))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    fun setBiasPercent(view: View, bias: Int) {
        // The view's parent must be a ConstraintLayout; any other layout params cause a
        // ClassCastException.
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        // Turns a percentage into a 0 to 1 bias, for example 75 gives 0.75f. The 1.0f factor keeps
        // the division from being integer division, which would give 0.
        layoutParams.horizontalBias = bias * 1.0f / 100
        // Setting the params again makes the view lay itself out with the new bias.
        view.layoutParams = layoutParams
    }

    companion object {
        /** 填写的目标 id */
        const val TARGET_UID_PARAM = "otherUid"

        const val TAG = "IntimacyUpgradeDialog"
        private fun onSureClick(intimacyUpgradeDialog: IntimacyUpgradeDialog, it: View) {
            Tracker.onClick(it)
            intimacyUpgradeDialog.dismissDialog()
        }

        @JvmStatic
        fun show(uid: String?) {
            // Needs a live current activity for its fragment manager; otherwise nothing is shown.
            val activity = ActivityHolder.getInstance().activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            // A null or empty uid shows nothing, which also lets uid!! pass the null check.
            if (!TextUtils.isEmpty(uid)) {
                val dialogFragment = IntimacyUpgradeDialog()
                dialogFragment.targetUid = uid!!
                dialogFragment.show(activity.supportFragmentManager, TAG)
            }
        }
    }
}
