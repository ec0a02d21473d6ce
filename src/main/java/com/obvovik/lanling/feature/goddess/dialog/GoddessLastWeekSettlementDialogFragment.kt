package com.obvovik.lanling.feature.goddess.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import e.i0.app.config.ApiUrls
import app.core.module.databinding.GoddessSettlementDialogBinding
import goddess.adapter.GoddessSettlementAdapter
import goddess.settlement.GoddessWeekBillEventHandler
import app.image.AvatarBinder
import app.base.dialog.PriorityDialogFragment
import app.request.EventRequestFactory
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.goddess.model.GoddessWeekBillEvent
import lib.base.common.network.state.ValidUtils
import app.util.ext.crash

/**
 * 描述: 上周收益结算
 */

class GoddessLastWeekSettlementDialogFragment : PriorityDialogFragment() {
    /**
     * A fresh object for each dialog instance. It is passed to EventRequestFactory.create both as
     * the container and as the "requestTag" value.
     */
    val requestTag = Any()
    /**
     * Stays null until assigned from outside this class. While it is null, the button below only
     * dismisses the dialog.
     */
    var billEvent: GoddessWeekBillEvent? = null
    val settlementAdapter = GoddessSettlementAdapter()
    lateinit var binding: GoddessSettlementDialogBinding
    /**
     * Read from the "from" argument. Only the value "push" changes what the button does, and a
     * missing argument gives null.
     */
    private val from by crash { arguments?.getString("from") }

    /**
     * Each required view is looked up in a fixed order: avatar, imgBg, rvSettlementList,
     * totalPoint, tvIKnow, tvTotalPoint, then tvTotalPointDesc. The first one missing throws a
     * NullPointerException that names its ID.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_goddess_last_week_settlement, container, false)
        val aCache = rootView.findViewById<SimpleDraweeView>(R.id.avatar)
        if (aCache != null) {
            val imgBg = rootView.findViewById<ImageView>(R.id.imgBg)
            if (imgBg != null) {
                val rvSettlementList = rootView.findViewById<RecyclerView>(R.id.rvSettlementList)
                if (rvSettlementList != null) {
                    // totalPoint is looked up as an ImageView. The TextView for the total is
                    // tvTotalPoint.
                    val sTvProtocol = rootView.findViewById<ImageView>(R.id.totalPoint)
                    if (sTvProtocol != null) {
                        val tvIKnow = rootView.findViewById<ImageView>(R.id.tvIKnow)
                        if (tvIKnow != null) {
                            val tvTotalPoint = rootView.findViewById<TextView>(R.id.tvTotalPoint)
                            if (tvTotalPoint != null) {
                                val ivVipAvatar = rootView.findViewById<TextView>(R.id.tvTotalPointDesc)
                                if (ivVipAvatar != null) {
                                    // The root is cast to FrameLayout, so the layout's root must
                                    // be a FrameLayout or this throws ClassCastException.
                                    binding = GoddessSettlementDialogBinding(rootView as FrameLayout, aCache, imgBg, rvSettlementList, sTvProtocol, tvIKnow, tvTotalPoint, ivVipAvatar)
                                    return binding.root
                                } else {
                                    throw NullPointerException("Missing required view with ID: ".plus("tvTotalPointDesc"))
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: ".plus("tvTotalPoint"))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: ".plus("tvIKnow"))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: ".plus("totalPoint"))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ".plus("rvSettlementList"))
                }
            } else {
                throw NullPointerException("Missing required view with ID: ".plus("imgBg"))
            }
        } else {
            throw NullPointerException("Missing required view with ID: ".plus("avatar"))
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The handler is bound before the request is enqueued, so this dialog is already
        // registered when the response event arrives.
        AppEventBus.bindContainerAndHandler(this, GoddessWeekBillEventHandler(this))
        EventRequestFactory.create(requestTag, "requestTag", requestTag, GoddessWeekBillEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.goddessWeekBill)
            enqueue()
        }

        isCancelable = false
        binding.apply {
            // Binds the current session user's avatar at size 66, with useUserAvatar set.
            AvatarBinder.bindAvatar(avatar, UserSession.getInstance().userSession, 66, useUserAvatar = true)
            CommonUtils.setOnClickListener(tvIKnow) {
                // Opened from a push: show the second open dialog on the top activity
                if (from == "push") {
                    val event = billEvent
                    if (event != null) {
                        val startTime: String = event.startTime
                        val endTime: String = event.endTime
                        // When the check fails, the second dialog is skipped. The dismiss call
                        // below still runs.
                        if (ValidUtils.checkNetWorkAndShowToast()) {
                            val activity = ActivityHolder.getInstance().getTopActivity()
                            // Showing the second dialog is skipped when there is no top activity
                            // or when it is finishing or destroyed, so no fragment is committed to
                            // an activity that is going away.
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                val dialogFragment = GoddessSecondOpenDialogFragment()
                                // Only the two time strings are passed on. The second dialog reads
                                // them back under the same keys.
                                dialogFragment.arguments = Bundle().apply {
                                    putString("startTime",startTime)
                                    putString("endTime",endTime)
                                }
                                // The tag is the simple name of the Companion class, so it is
                                // "Companion".
                                dialogFragment.show(activity.supportFragmentManager, GoddessSecondOpenDialogFragment.Companion::class.java.simpleName)
                            }
                        }
                    }
                }
                // Runs on every click, whatever the source and whether or not a second dialog was
                // shown.
                dismiss()
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same full-screen dimmed style as the other goddess dialogs, set before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object
}
