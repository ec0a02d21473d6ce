/*
 * Shows a full-screen, non-cancelable dialog that walks a new user through a red-packet and
 * withdrawal flow built from Lottie animations. onCreateView inflates the layout and resolves each
 * required view in a fixed order. It stores a LottieGroupBinding2 in binding only when all of them
 * are present and throws otherwise. onViewCreated then builds a home-page pop request, stamps
 * today's date and wires an animation end listener and four click listeners onto the bound views.
 * These listeners receive this dialog and the binding, so they act on the same view set; onCreate
 * sets the style and cancelability before the dialog exists.
 */
package app.alvorix.guide

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.LottieGroupBinding2
import app.util.CommonUtils
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.feature.alvorix.groupa.OpenFakeChatClickListener
import com.obvovik.lanling.feature.alvorix.groupa.RedPacketOneClickListener
import com.obvovik.lanling.feature.alvorix.groupa.RedPacketTwoClickListener
import com.obvovik.lanling.feature.alvorix.groupa.TaskOneClickListener
import com.airbnb.lottie.LottieAnimationView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *  新人微信提现引导弹窗
 */
class AlvoRixWithdrawGuideDialog : PriorityDialogFragment() {
    /**
     * Stays null until onCreateView resolves every required view, its only assignment; a failed
     * lookup throws before onViewCreated can run, so onViewCreated normally finds it set.
     */
    var binding: LottieGroupBinding2? = null

    /**
     * Called with the view that onCreateView returned, after binding has been filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The same fresh Any instance fills both tag positions, so each call of onViewCreated uses
        // its own tag.
        val requestTag = Any()
        // Builds a JSON request for this pop type with NoReceiverJsonEvent as its event class; how
        // and when it is sent is decided inside EventRequestFactory.
        val jsonEvent: JsonEventRequest<*> = EventRequestFactory.get(
            requestTag,
            "requestTag",
            "new_woman_real_person_verify_reward_pop",
            "homePagePopType",
            requestTag,
            NoReceiverJsonEvent::class.java
        )
        // Adds the home-page pop URL and the pop type to the request data of the request just
        // built.
        EventRequestFactory.addParams(
            jsonEvent.requestData,
            ApiUrls.HOME_PAGE_POP_URL,
            "homePagePopType",
            "new_woman_real_person_verify_reward_pop",
            jsonEvent
        )
        // When binding is null, the whole block is skipped and no listeners are attached.
        binding?.let {
            // Formats the current time as a two-digit month and day in the Chinese locale; for
            // example, 5 March gives 03月05日.
            it.textA.text = SimpleDateFormat("MM月dd日", Locale.CHINESE).format(Date(System.currentTimeMillis()))
            // When the lottieC animation ends, WithdrawGuideAnimaEndListener hides it and reveals
            // groupB.
            it.lottieC.addAnimatorListener(WithdrawGuideAnimaEndListener(this, it))
            // The red-packet and task listeners receive both the dialog and the binding;
            // OpenFakeChatClickListener below receives only the dialog.
            CommonUtils.setOnClickListener(it.lottieD, RedPacketOneClickListener(this,it))
            CommonUtils.setOnClickListener(it.textB,RedPacketTwoClickListener(this,it))
            CommonUtils.setOnClickListener(it.textC,TaskOneClickListener(this,it))
            CommonUtils.setOnClickListener(it.lottieE,OpenFakeChatClickListener(this))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Resolves views by hand: each findViewById result is checked in the order below, and the
     * first null ends the chain with an exception that names the missing view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the fragment attaches the returned view itself.
        var view = inflater.inflate(R.layout.dialog_new_girl_withdraw_guide_anima, container, false)
        // Each lookup casts to a nullable type, so a missing id yields null instead of an
        // exception; a view of another class would still throw ClassCastException.
        val animaRedPackageAfter = view.findViewById(R.id.animaRedPackageAfter) as LottieAnimationView?
        var id: String = "animaRedPackageAfter"

        // If animaRedPackageAfter itself is missing, no branch reassigns id, so its starting value
        // names it in the exception.
        if (animaRedPackageAfter != null) {
            val animaRedPackageBefore =
                view.findViewById(R.id.animaRedPackageBefore) as LottieAnimationView?
            if (animaRedPackageBefore != null) {
                val animaReply = view.findViewById(R.id.animaReply) as LottieAnimationView?
                if (animaReply != null) {
                    val clConversationList = view.findViewById(R.id.clConversationList) as ConstraintLayout?
                    if (clConversationList != null) {
                        val clickAnimaOpen = view.findViewById(R.id.clickAnimaOpen) as LottieAnimationView?
                        if (clickAnimaOpen != null) {
                            val clickGoChat = view.findViewById(R.id.clickGoChat) as LottieAnimationView?
                            if (clickGoChat != null) {
                                val clickReceiveAnima =
                                    view.findViewById(R.id.clickReceiveAnima) as LottieAnimationView?
                                if (clickReceiveAnima != null) {
                                    val clickReplyAnima =
                                        view.findViewById(R.id.clickReplyAnima) as LottieAnimationView?
                                    if (clickReplyAnima != null) {
                                        val flWechatWithdraw = view.findViewById(R.id.flWechatWithdraw) as FrameLayout?
                                        if (flWechatWithdraw != null) {
                                            val groupAnimaRedPackageAfter =
                                                view.findViewById(R.id.groupAnimaRedPackageAfter) as Group?
                                            if (groupAnimaRedPackageAfter != null) {
                                                val groupREdPackageBefore =
                                                    view.findViewById(R.id.groupREdPackageBefore) as Group?
                                                if (groupREdPackageBefore != null) {
                                                    val groupWechatWithdraw =
                                                        view.findViewById(R.id.groupWechatWithdraw) as Group?
                                                    if (groupWechatWithdraw != null) {
                                                        val imgGoChat =
                                                            view.findViewById(R.id.imgGoChat) as ImageView?
                                                        if (imgGoChat != null) {
                                                            val imgNewMessage =
                                                                view.findViewById(R.id.imgNewMessage) as ImageView?
                                                            if (imgNewMessage != null) {
                                                                val imgTop = view.findViewById(R.id.imgTop) as ImageView?
                                                                if (imgTop != null) {
                                                                    val imgWithdrawProgress =
                                                                        view.findViewById(R.id.imgWithdrawProgress) as ImageView?
                                                                    if (imgWithdrawProgress != null) {
                                                                        val time = view.findViewById(R.id.time) as TextView?
                                                                        if (time != null) {
                                                                            val tvReceive =
                                                                                view.findViewById(R.id.tvReceive) as TextView?
                                                                            if (tvReceive != null) {
                                                                                val tvReply =
                                                                                    view.findViewById(R.id.tvReply) as TextView?
                                                                                if (tvReply != null) {
                                                                                    // Reached only when all 19 child views were found;
                                                                                    // casting the root to FrameLayout throws
                                                                                    // ClassCastException if the layout root is another
                                                                                    // type.
                                                                                    val binding2 =
                                                                                        LottieGroupBinding2(
                                                                                            view as FrameLayout,
                                                                                            animaRedPackageAfter,
                                                                                            animaRedPackageBefore,
                                                                                            animaReply,
                                                                                            clConversationList,
                                                                                            clickAnimaOpen,
                                                                                            clickGoChat,
                                                                                            clickReceiveAnima,
                                                                                            clickReplyAnima,
                                                                                            flWechatWithdraw,
                                                                                            groupAnimaRedPackageAfter,
                                                                                            groupREdPackageBefore,
                                                                                            groupWechatWithdraw,
                                                                                            imgGoChat,
                                                                                            imgNewMessage,
                                                                                            imgTop,
                                                                                            imgWithdrawProgress,
                                                                                            time,
                                                                                            tvReceive,
                                                                                            tvReply
                                                                                        )
                                                                                    // Stored before returning so that onViewCreated can
                                                                                    // read it.
                                                                                    binding = binding2
                                                                                    return view
                                                                                } else {
                                                                                    // Each else branch names the view missing at its
                                                                                    // depth; only the first missing view in lookup order
                                                                                    // is reported, because every earlier check has
                                                                                    // already passed.
                                                                                    id = "tvReply"
                                                                                }
                                                                            } else {
                                                                                id = "tvReceive"
                                                                            }
                                                                        } else {
                                                                            id = "time"
                                                                        }
                                                                    } else {
                                                                        id = "imgWithdrawProgress"
                                                                    }
                                                                } else {
                                                                    id = "imgTop"
                                                                }
                                                            } else {
                                                                id = "imgNewMessage"
                                                            }
                                                        } else {
                                                            id = "imgGoChat"
                                                        }
                                                    } else {
                                                        id = "groupWechatWithdraw"
                                                    }
                                                } else {
                                                    id = "groupREdPackageBefore"
                                                }
                                            } else {
                                                id = "groupAnimaRedPackageAfter"
                                            }
                                        } else {
                                            id = "flWechatWithdraw"
                                        }
                                    } else {
                                        id = "clickReplyAnima"
                                    }
                                } else {
                                    id = "clickReceiveAnima"
                                }
                            } else {
                                id = "clickGoChat"
                            }
                        } else {
                            id = "clickAnimaOpen"
                        }
                    } else {
                        id = "clConversationList"
                    }
                } else {
                    id = "animaReply"
                }
            } else {
                id = "animaRedPackageBefore"
            }
        }

        // Thrown for any missing view; for example, with imgTop absent the message is "Missing
        // required view with ID: imgTop", and the dialog is never shown half-bound.
        throw NullPointerException("Missing required view with ID: ".plus(id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog; it has to be dismissed in code.
        isCancelable = false
        // setStyle has to be called before the dialog is created, and onCreate comes before that
        // step in a DialogFragment.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object {
        /**
         * Hides the given view through CommonUtils.hideView; WithdrawGuideAnimaEndListener calls
         * it on lottieC.
         */
        fun setViewVisibility(guideDialog:AlvoRixWithdrawGuideDialog,view: View){
            CommonUtils.hideView(view)
        }
    }

}
