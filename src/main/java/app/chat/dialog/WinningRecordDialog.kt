/*
 * Shows a dialog that cannot be cancelled, listing prize records in a pull-to-refresh list with
 * two text actions. onCreateView binds five views by hand into a SwipeListBinding. onViewReady
 * wires one text to WinningRecordDismissListener and the other to WinningRecordShippingListener.
 * It then builds a PrizeRecordList over a PrizeRecordLoader and a MultiTypeAdapter, registers a
 * PrizeRecordEventHandler for it with AppEventBus and starts the first load. If the binding was
 * never set, onViewReady does nothing.
 */
package app.chat.dialog

import android.os.Bundle
import com.obvovik.lanling.event.chat.intimacy.PrizeRecord
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.dialog.PriorityDialogFragment
import app.chat.animation.PrizeRecordEventHandler
import app.chat.animation.PrizeRecordList
import app.chat.message.prize.WinningRecordItem
import app.databinding.SwipeListBinding
import app.util.CommonUtils
import chat.intimacy.PrizeRecordLoader
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.chat.dialog.WinningRecordShippingListener
import com.obvovik.lanling.feature.chat.dialog.WinningRecordDismissListener
import app.list.MultiTypeAdapter

class WinningRecordDialog : PriorityDialogFragment() {
    /**
     * Null until onCreateView succeeds; onViewReady skips all setup while it is null.
     */
    private var binding: SwipeListBinding? = null
    /**
     * Created in onViewReady and shared with the PrizeRecordEventHandler registered there.
     */
    private var presenter: PrizeRecordList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.winning_record_dialog, container, false)
        // Checks imgBg, rvList, swipeRefresh, tvAddress and tvKnow in that order and names the
        // first absent one in the thrown exception; for example, a layout with only imgBg and
        // rvList reports swipeRefresh.
        val missingId: String
        val imgBg = view.findViewById<ImageView>(R.id.imgBg)
        if (imgBg != null) {
            val rvList = view.findViewById<RecyclerView>(R.id.rvList)
            if (rvList != null) {
                val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                if (swipeRefresh != null) {
                    val tvAddress = view.findViewById<TextView>(R.id.tvAddress)
                    if (tvAddress != null) {
                        val tvKnow = view.findViewById<TextView>(R.id.tvKnow)
                        if (tvKnow != null) {
                            // The constructor takes tvKnow before tvAddress, unlike the lookup
                            // order, and it needs a FrameLayout root.
                            val newBinding = SwipeListBinding(view as FrameLayout, imgBg, rvList, swipeRefresh, tvKnow, tvAddress)
                            binding = newBinding
                            return newBinding.rootLayout
                        }
                        missingId = "tvKnow"
                    } else {
                        missingId = "tvAddress"
                    }
                } else {
                    missingId = "swipeRefresh"
                }
            } else {
                missingId = "rvList"
            }
        } else {
            missingId = "imgBg"
        }
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        dialog?.setCancelable(false)
        binding?.apply {
            CommonUtils.setOnClickListener(subtitleText, WinningRecordDismissListener(this@WinningRecordDialog))
            CommonUtils.setOnClickListener(titleText, WinningRecordShippingListener(this@WinningRecordDialog))
        }
        binding?.apply {
            // Prize records are shown as WinningRecordItem rows under view type 0.
            presenter = PrizeRecordList(requireContext(), PrizeRecordLoader(), MultiTypeAdapter<PrizeRecord?>().apply {
                register(0, null, WinningRecordItem::class.java, 20)
            }, refreshLayout, itemList)
            // presenter was assigned just above on the same thread, so the non-null assertions
            // hold.
            AppEventBus.bindContainerAndHandler(this@WinningRecordDialog, PrizeRecordEventHandler(presenter!!))
            presenter!!.load()
        }
    }

    companion object
}
