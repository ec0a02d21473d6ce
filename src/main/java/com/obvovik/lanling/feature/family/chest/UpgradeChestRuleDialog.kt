/*
 * Shows the chest upgrade rules in a dialog fragment. Once the view exists, the close image is set
 * to dismiss, and an UpgradeChestRuleEventHandler built with this dialog is bound through
 * AppEventBus. If a "family_id" argument is present, a JsonEventRequest typed to
 * FamilyChestUpgradeRuleEvent and tagged with lock is then sent to the upgrade rule URL.
 */
package com.obvovik.lanling.feature.family.chest

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyChestUpgradeRuleEvent
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.databinding.UpgradeChestRuleDialogBinding
import com.bytedance.applog.tracker.Tracker
import `in`.srain.cube.request.RequestData
import app.util.ext.createLazy
import app.family.chest.UpgradeChestRuleEventHandler

class UpgradeChestRuleDialog : BaseFragment() {

    /**
     * Inflated on first access, and onCreateView returns its root.
     */
    val viewBinding by createLazy { UpgradeChestRuleDialogBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    /**
     * Runs after onCreateView, so the root view has a parent, which is made transparent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {

        viewBinding.imgClose.setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        // The handler is bound before the request is enqueued, so it is in place before any event
        // from that request can be posted.
        AppEventBus.bindContainerAndHandler(this,
            UpgradeChestRuleEventHandler(this)
        )

        // Without a family_id no request is sent.
        var familyId = arguments?.getString("family_id")
        if (familyId != null){
            // The request is tagged with this dialog's own tag object
            val request = JsonEventRequest(lock, FamilyChestUpgradeRuleEvent::class.java)
            val requestData: RequestData = request.requestData
            // With this flag the request also posts its event when it fails, not only on success.
            request.setPostEventWhenFail(true)
            requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_UPGRADE_RULE)
            requestData.addPostData("familyId", familyId)
            request.enqueue()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
    /**
     * Property initializers run during construction, so lock exists before onViewCreatedSafely
     * hands it to the request.
     */
    val lock = Object()
    var upgradeRuleEvent: FamilyChestUpgradeRuleEvent? = null
}
