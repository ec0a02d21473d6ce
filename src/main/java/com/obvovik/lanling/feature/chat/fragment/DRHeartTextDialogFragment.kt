/*
 * Presents a non-cancelable dialog that shows a gift's heart text and decides what follows when
 * the user confirms. The companion show either sends requesters straight to the success animation
 * or builds this dialog with the gift in its "giftData" argument. On confirm, a gift that carries
 * a nextModel opens the success animation. Otherwise the intimacy receive-gift dialog opens for
 * the other party, and that user is loaded from the network when the memory lookup misses.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.base.log.EventLogger
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.widget.textview.DottedLineAppCompatTextView
import executor.AsyncTaskRunner
import app.permission.PermissionUtils.NetworkChecker
import async.runIoThenCallback
import e.i0.app.init.ActivityHolder
import app.user.UserManager
import app.user.UserSession
import app.chat.dialog.IntimacyReceiveGiftDialog
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import app.util.ext.createLazy

class DRHeartTextDialogFragment : PriorityDialogFragment() {

    private val gift: NormalGift by createLazy {
        requireArguments().getSerializable("giftData") as NormalGift
    }

    companion object {

        /**
         * Requesters never see this dialog: they go to the success animation when nextModel
         * exists, and otherwise nothing happens. Other users need network and a live,
         * non-finishing activity, or the call returns silently.
         */
        fun show(normalGift: NormalGift) {
            if (normalGift.isRequester) {
                if (normalGift.nextModel != null) {
                    DRSuccessAnimationDialogFragment.show(normalGift.nextModel)
                }
                return
            }
            if (!NetworkChecker.isAvailable()) {
                return
            }
            val act = ActivityHolder.getInstance().activity
            if (act != null && !act.isFinishing && !act.isDestroyed) {
                val target = DRHeartTextDialogFragment().also {
                    it.arguments = Bundle().also { bundle ->
                        bundle.putSerializable("giftData", normalGift)
                    }
                }

                target.show(
                    act.supportFragmentManager,
                    DRSuccessAnimationDialogFragment::class.java.simpleName
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_dr_heart_text, container, false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        // Back presses and outside taps are ignored, so the confirm button is the way out.
        dialog?.setCancelable(false)
        if (!gift.isRequester) {
            val params = Bundle()
            // The let block always yields a non-null string, so "first_gift" is chosen only when
            // nextModel is null.
            params.putString("status", gift.nextModel?.let { "gift_back" } ?: run { "first_gift" })
            EventLogger.logEvent("chat_gift_modal_view", params)
        }
        requireView().findViewById<DottedLineAppCompatTextView>(R.id.tv_title).text = gift.heart

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.iv_confirm)) {
            try {
                val nextModel = gift.nextModel
                // Picks the other party: with current uid 10, fromUid 10 and toUid 20, the result
                // is 20; with uid 20, it is 10.
                val toUid =
                    if (UserSession.getInstance().uid == gift.fromUid) {
                        gift.toUid
                    } else {
                        gift.fromUid
                    }

                if (nextModel != null) {
                    DRSuccessAnimationDialogFragment.show(nextModel)
                } else {
                    // A memory hit shows the dialog at once; a miss falls through to the run block
                    // below.
                    UserManager.getInstance().fetchFromMemory(toUid)?.apply {
                        IntimacyReceiveGiftDialog.show(this, gift.coin.toString(), gift.icon)
                    } ?: run {
                        // Loads the user on the io thread, then shows the dialog with the cached user
                        AsyncTaskRunner.execute { runIoThenCallback(
                            { UserManager.getInstance().fetchFromNetwork(toUid) },
                            {
                                IntimacyReceiveGiftDialog.show(
                                    UserManager.getInstance().fetchFromMemory(
                                        toUid
                                    ), gift.coin.toString(), gift.icon
                                )
                            }
                        ) }
                    }
                }
            } finally {
                // This call sits in finally, so the dialog closes even if a show call throws. The
                // exception still propagates, because there is no catch.
                dismissSafely()
            }
        }
    }
}
