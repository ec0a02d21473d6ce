/*
 * Shows an unopened red packet with the sender's avatar, the title, the total amount and a
 * countdown to canGrabTimestamp. onViewReady reads four arguments and stops early if any is
 * missing, in which case no clicks or event handler are wired. Tapping open sends an open request
 * through RedPacketChecker, tagged with requestTag, and records the tap time. TorviLinEventHandler
 * then calls the companion's openRedPacket, which swaps this dialog for
 * OpenRedPacketDialogFragment, or on an error re-enables the button. onDestroyView stops the
 * countdown and drops the packet id from the shared pending list.
 */
package app.torvilin.dialog

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.room.enter.RedPacketChecker
import com.obvovik.base.utils.time.ServerTime
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.new_red_packet_dialog.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class NewRedPacketDialogFragment : PriorityDialogFragment() {

    /**
     * Matched by TorviLinEventHandler so only responses to this instance's requests are handled.
     */
    val requestTag = Any()
    /**
     * Set in onViewReady; openRedPacket and TorviLinEventHandler read its redPacketId and
     * canGrabTimestamp.
     */
    lateinit var resultEvent: TorviLinCheckResultEvent
    var redPacketFlag: Int? = null
    var roomId: String? = null
    /**
     * Wall-clock milliseconds of the last open tap, or 0 after an error; TorviLinEventHandler
     * measures the response delay from it.
     */
    var lastOpenTime = 0L
    /**
     * Ticks the countdown once a second; disposed when it reaches zero and in onDestroyView.
     */
    var countdownDisposable: Disposable? = null

    var vibrator: Vibrator? = null

    /**
     * Read by openRedPacket to pass the sender on to the opened-packet dialog.
     */
    lateinit var user: User


    override fun onDestroyView() {
        super.onDestroyView()
        countdownDisposable?.dispose()
        // Guarded because onViewReady can return before resultEvent is assigned.
        if (::resultEvent.isInitialized) pendingRedPacketIds.remove(resultEvent.redPacketId)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    = inflater.inflate(R.layout.new_red_packet_dialog, container, false)

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {

        // Each missing argument returns here, which also skips the click listeners and the event
        // handler bound below.
        user = arguments?.getSerializable("user") as? User ?: return
        resultEvent = arguments?.getSerializable("checkResultEvent") as? TorviLinCheckResultEvent ?:return
        redPacketFlag = arguments?.getInt("key_red_packet_flag") ?: return
        roomId = arguments?.getString("key_room_id") ?: return


        AvatarBinder.bindAvatar(avatar, user, 72, showDecoration = false, borderWidth = 1, borderColor = R.color.red_packet_dialog_avatar_boarder)
        name.text = getString(R.string.family_red_packet_name_prefix, user.name)
        title.text = resultEvent.redPacketTitle

        // Flag 7 gets a static image; any other flag gets the animation asset that plays when the
        // button is tapped.
        if (redPacketFlag != 7) {
            open_button.setAnimation("airbnb_loader/new_red_package_dialog_open_button.json")

        }else{
            open_button.setImageResource(R.drawable.red_paper_focus_anchor_icon)
        }



        tv_red_paper_money.text = CommonUtils.getStringRes(R.string.red_paper_total_money, resultEvent.coinAmount.toString())

        // Formatting in UTC makes the millisecond difference print as a plain duration, e.g. 95000
        // ms prints 01:35.
        val df = SimpleDateFormat("mm:ss")
        df.timeZone = TimeZone.getTimeZone("UTC")
        // Milliseconds until grabbing opens, measured against server time rather than the device
        // clock.
        var leftTime = resultEvent.canGrabTimestamp - ServerTime.getInstance().serverCurrentTime
        if (leftTime > 0) {
            tv_red_paper_money.visibility = View.VISIBLE
            countdownDisposable?.dispose()
            tv_red_paper_timer.text = CommonUtils.getStringRes(R.string.red_paper_count_timer, df.format(leftTime))
            // Each tick subtracts 1000 ms. Starting from 2500, ticks give 1500 and 500, and the
            // third goes to -500, which hides the timer.
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        leftTime -= 1000
                        if (leftTime >= 0) {
                            tv_red_paper_timer.text = CommonUtils.getStringRes(R.string.red_paper_count_timer, df.format(leftTime))
                        } else {
                            countdownDisposable?.dispose()
                            tv_red_paper_timer.visibility = View.INVISIBLE
                        }
                    }

        } else {
            countdownDisposable?.dispose()
            tv_red_paper_timer.visibility = View.INVISIBLE
        }

        context?.let {
            // Only fetched while attached to a context; the click uses a null-safe call.
            vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        CommonUtils.setOnClickListener(open_button) {
            // Waits 0 ms, vibrates for 200 ms, and -1 means no repeat.
            vibrator?.vibrate(longArrayOf(0, 200), -1)
            RedPacketChecker.openRedPacket(requestTag, resultEvent.redPacketId, roomId)
            lastOpenTime = System.currentTimeMillis()
            open_button.playAnimation()
            // Stays disabled until an ErrorMessageEvent re-enables it, so repeated taps send no
            // extra requests.
            open_button.isEnabled = false
        }

        CommonUtils.setOnClickListener(close) {
            dismiss()
        }

        AppEventBus.bindContainerAndHandler(this, TorviLinEventHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }


    companion object {

        val TAG = javaClass.simpleName

        val CLASS_NAME: String = NewRedPacketDialogFragment::class.java.simpleName

        /**
         * Minimum milliseconds between an open tap and switching to the result dialog;
         * TorviLinEventHandler delays early responses up to this.
         */
        val MIN_OPEN_INTERVAL = 667

        /**
         * Shared by all instances; each dialog removes its own packet id when its view is
         * destroyed.
         */
        var pendingRedPacketIds = ArrayList<String>()

        /**
         * Dismisses this dialog, then shows OpenRedPacketDialogFragment with the sender, the open
         * result and the packet id, but only while an activity is attached.
         */
        fun openRedPacket(fragment: NewRedPacketDialogFragment, event: TorviLinOpenResultEvent) {
            fragment.dismiss()
            fragment.activity?.let {
                OpenRedPacketDialogFragment.show(it.supportFragmentManager, fragment.user, event, fragment.resultEvent.redPacketId)
            }
        }
    }
}
