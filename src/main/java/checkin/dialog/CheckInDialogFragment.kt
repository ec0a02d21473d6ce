/*
 * Full-screen daily check-in dialog. newInstance stores a CheckInInfo and a source tag in the
 * arguments. onViewReady reads them back to fill the streak text, the check-in button and a grid
 * of daily items, wires the close and check-in clicks, and binds a CheckInEventHandler to the app
 * event bus. A check-in request carries this dialog's requestTag, so the handler reacts only to
 * results of its own request, re-enabling the button and opening a success dialog.
 */
package checkin.dialog

import app.moment.photo.CollectionUtils
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import checkin.adapter.CheckInDailyItemHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.checkin.CheckInEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInDailyItem
import com.obvovik.lanling.feature.checkin.datamodel.CheckInInfo
import display.AnalyticsManager

class CheckInDialogFragment : PriorityDialogFragment(), PriorityDialogFragment.DismissListener {
    /**
     * Restored from the arguments in onViewReady; CheckInEventHandler reads its list after a
     * successful check-in.
     */
    var checkInInfo: CheckInInfo? = null
    private val daysAdapter = app.list.MultiTypeAdapter<CheckInDailyItem>()

    /**
     * Identity object unique to each dialog instance, used to match request results back to this
     * dialog.
     */
    val requestTag: Any = Any()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog window is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.check_in_dialog, container, false)
    }

    override fun onViewReady(v: View, savedInstanceState: Bundle?) {
        // If the arguments hold no CheckInInfo, this whole block is skipped and checkInInfo stays
        // null, but the click wiring below still runs.
        checkInInfo = (arguments?.getSerializable(KEY_CHECK_IN_INFO) as? CheckInInfo)?.apply {
            view?.findViewById<TextView>(com.obvovik.lanling.R.id.check_in_days_desc)!!.run {
                val daysDescTextSpan = SpannableString(getString(R.string.check_in_days_desc, checkInDays.toString()))
                val checkInDaysString = checkInDays.toString()
                // Only the first occurrence of the day count in the formatted text is colored. For
                // checkInDays = 5, start is the index of "5" and end is start + 1.
                var start: Int = daysDescTextSpan.indexOf(checkInDaysString, 0, false)
                var end: Int = start + checkInDaysString.length
                Log.w("BuglyLogUtil", "class: CheckInDialogFragment  ,key: setSpan  ,line: 180")
                daysDescTextSpan.setSpan(
                    ForegroundColorSpan(
                        CommonUtils.getColorRes(
                            R.color.colorSecondary
                        )
                    ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                text = daysDescTextSpan
            }
            // When today is already checked in, the button shows the signed-in label, background
            // and colour and is disabled; otherwise it shows the check-in label and is enabled.
            view?.findViewById<Button>(com.obvovik.lanling.R.id.check_in_button)!!.text =
                if (isCheckInToday)
                    CommonUtils.getStringRes(R.string.check_in_day_sign_in_button)
                else
                    CommonUtils.getStringRes(R.string.check_in_day_button)
            view?.findViewById<Button>(com.obvovik.lanling.R.id.check_in_button)!!.setBackgroundResource(
                if (isCheckInToday)
                    R.drawable.shape_signin_button_bg
                else
                    R.drawable.common_button_round_shape_gradient_enable
            )
            view?.findViewById<Button>(com.obvovik.lanling.R.id.check_in_button)!!.setTextColor(
                if (isCheckInToday)
                    CommonUtils.getColorRes(R.color.colorThirdText)
                else
                    CommonUtils.getColorRes(R.color.colorOnSecondary)
            )
            view?.findViewById<Button>(com.obvovik.lanling.R.id.check_in_button)!!.run {
                isEnabled = !isCheckInToday
            }
            daysAdapter.register(0, null, CheckInDailyItemHolder::class.java, 7)
            // Four-column grid. With CheckInSpanSizeLookup, positions 0–3 fill the first row, and
            // positions 4, 5 and the two-span 6 fill the second (1+1+2 = 4).
            val layoutManager = SafeGridLayoutManager(context, 4).apply {
                spanSizeLookup = CheckInSpanSizeLookup()
            }
            view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.days_recyclerview)!!.layoutManager = layoutManager
            view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.days_recyclerview)!!.adapter = daysAdapter
            CollectionUtils.addItemDecorationInDP(
                view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.days_recyclerview),
                4, 8, 16, false
            )
            // The daily items from CheckInInfo become the grid's data, and a full refresh redraws
            // them.
            daysAdapter.setData(list)
            daysAdapter.notifyDataSetChanged()
        }

        // A click on the root view dismisses the dialog, as does the close button below.
        view?.let { CommonUtils.setOnClickListener(it) { handleDismiss() } }
        view?.findViewById<ImageButton>(com.obvovik.lanling.R.id.close)?.let {
            CommonUtils.setOnClickListener(it) { handleDismiss() }
        }
        view?.findViewById<Button>(com.obvovik.lanling.R.id.check_in_button)?.let {
            CommonUtils.setOnClickListener(it) { button ->
                button.isEnabled = false
                val request = JsonEventRequest(requestTag, CheckInEvent::class.java)
                request.requestData.requestUrl = ApiUrls.CHECK_IN
                request.enqueue()
            }
        }
        AppEventBus.bindContainerAndHandler(this, CheckInEventHandler(this))

        // The source defaults to "check_in" when the argument is absent.
        val from = arguments?.getString("from", "check_in") ?: "check_in"
        val bundle = Bundle().apply { putString("from", from) }
        AnalyticsManager.getInstance().tracker?.let { tracker ->
            tracker.logEvent("check_in_dialog_show", bundle)
        }
    }

    /**
     * Runs when the success dialog, which has this fragment as its dismiss listener, is dismissed,
     * so closing it also closes this dialog.
     */
    override fun onDismiss() {
        handleDismiss()
    }

    /** Closes this dialog. */
    fun handleDismiss() {
        // Dismissing while allowing state loss avoids the exception a normal dismiss throws after
        // the host's state has been saved.
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Used as the fragment tag when the mission list shows this dialog.
         */
        val TAG: String = CheckInDialogFragment::class.java.simpleName

        private const val KEY_CHECK_IN_INFO = "key_check_in_info"

        /**
         * Arguments are used so that the info and source survive fragment re-creation; CheckInInfo
         * must be Serializable.
         */
        fun newInstance(checkInInfo: CheckInInfo, from: String) = CheckInDialogFragment().apply {
            arguments = Bundle().also {
                it.putSerializable(KEY_CHECK_IN_INFO, checkInInfo)
                it.putString("from", from)
            }
        }
    }
}
