/*
 * Shows a dialog that lists report reasons for a user. The companion's show() stores the uid and
 * origin in the fragment arguments and then displays the dialog. Once the view exists,
 * onViewCreatedSafely wires the list adapter, the submit and cancel clicks, and an event-bus
 * handler. It then fills the list with seven fixed reasons. The click handlers and the reason
 * handler all receive this fragment as their host.
 */
package app.feature.lorsafen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R as AppR
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.voicematch.ReportDismissClick
import com.obvovik.lanling.feature.voicematch.ReportSubmitClick
import com.obvovik.lanling.feature.lorsafen.datamodel.LorsaFenReportReasonItem
import app.util.CommonUtils
import app.base.dialog.BaseFragment
import lorsafen.report.reason.ReportReasonViewHolder
import app.list.MultiTypeAdapter

class LorsaFenReportDialogFragment : BaseFragment() {

    val lock = Any()

    /**
     * There is one adapter per fragment instance, and the reason list is put on it in
     * onViewCreatedSafely.
     */
    val adapter = MultiTypeAdapter<LorsaFenReportReasonItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.av_match_report_dialog_fragment, container, false)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {

        // Registers the holder for view type 0 before the adapter is attached to the list, so rows
        // can be bound once data arrives.
        adapter.registerViewHolder(0, null, ReportReasonViewHolder::class.java, 20)

        // The !! throws if the layout lacks this id, so setup fails instead of showing a dialog
        // without a list.
        view?.findViewById<RecyclerView>(R.id.recyclerview)!!.setAdapter(adapter)

        val submitView = view?.findViewById<View>(R.id.submit_button)!!

        CommonUtils.setOnClickListener(submitView, ReportSubmitClick(this))

        val cancelView = view?.findViewById<View>(R.id.cancel_button)!!

        CommonUtils.setOnClickListener(cancelView, ReportDismissClick(this))

        // Binds the reason handler with this fragment as its container, tying the handler's bus
        // registration to this fragment.
        AppEventBus.bindContainerAndHandler(this, LorsaFenReportReasonEventHandler(this))

        // Each item holds display text, a key string and a number counting up from 0 to 6; the
        // list order is the on-screen order.
        val list = ArrayList<LorsaFenReportReasonItem>()
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_rumor), "rumor", 0))
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_deraud), "defraud", 1))
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_harass), "harass", 2))
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_abuse), "abuse", 3))
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_gender_mismatch), "gender_mismatch", 4))
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_advertising), "advertising", 5))
        list.add(LorsaFenReportReasonItem(CommonUtils.getStringRes(AppR.string.report_reason_others), "others", 6))
        adapter.setData(list)
        // Called after setData so the newly set rows are drawn.
        adapter.notifyDataChanged()
    }

    companion object {

        private val TAG = LorsaFenReportDialogFragment::class.java.simpleName

        /**
         * Both values go into the arguments under the keys uid and from, and the fragment is shown
         * with the class's simple name as its tag.
         */
        fun show(manager: FragmentManager, uid: String, from: String) {

            val fragment = LorsaFenReportDialogFragment()

            val args = Bundle()

            args.putString("uid", uid)

            args.putString("from", from)

            fragment.arguments = args

            fragment.show(manager, TAG)
        }
    }
}
