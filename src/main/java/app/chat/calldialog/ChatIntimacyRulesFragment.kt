/*
 * Shows the intimacy rules for a chat partner by fetching them from the server and filling a
 * header and a vertical rules list when the reply arrives. onViewCreated binds an
 * IntimacyRulesEventHandler, attaches the close and tip listeners, and enqueues a request for
 * IntimacyRulesEvent keyed by toUid. The handler calls updateIntimacyInfo, which writes the total,
 * loads the level label image, scrolls to the current level and tags the tip view. setupViews
 * scales the background and sets up the RecyclerView and adapter used there.
 */
package app.chat.calldialog

import com.obvovik.lanling.feature.chat.fragment.RulesCloseListener
import com.obvovik.lanling.feature.chat.fragment.RulesIntimacyClickListener
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import e.i0.app.config.ApiUrls
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.list.MultiTypeAdapter
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.intimacy.IntimacyRulesEvent
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyRules
import com.obvovik.lanling.R as LanlingR
import ui.intimacy.rules.IntimacyRulesHolder

class ChatIntimacyRulesFragment : BaseFragment() {
    companion object {
        /**
         * All instances share this through the companion. It must be assigned before onViewCreated
         * runs, because reading an unassigned lateinit property throws.
         */
        lateinit var toUid: String

        fun updateIntimacyInfo(fragment: ChatIntimacyRulesFragment, event: IntimacyRulesEvent?) {
            // If the event or its info is null the text reads "null°C", while a totalNum of 36
            // shows "36°C".
            fragment.requireView().findViewById<TextView>(LanlingR.id.intimacy_num).text =
                "${event?.intimacyInfo?.totalNum}°C"
            fragment.rulesAdapter.setData(event?.intimacyList)
            fragment.rulesAdapter.notifyDataSetChanged()
            if (null != event) {
                // Scroll the list to the rule matching the current intimacy level.
                event.intimacyList?.forEachIndexed { index, intimacy ->
                    if (event.intimacyInfo?.level == intimacy.level) {
                        val rv = fragment.view?.findViewById<RecyclerView>(LanlingR.id.rules)
                        rv?.scrollToPosition(index)
                        val lm = rv?.layoutManager as? LinearLayoutManager
                        lm?.scrollToPositionWithOffset(index, 0)
                    }
                }
            }
            val topIcon = fragment.view?.findViewById<SimpleDraweeView>(LanlingR.id.topIcon)
            val builder = ImageRequestConfig.Builder()
            builder.setUrl(event?.intimacyInfo?.labelUrl)
            builder.setSize(80, 72)
            AvatarBinder.instance.bind(topIcon, builder.build())

            // Attaches the intimacy info, which may be null, to the tip view as its tag.
            CommonUtils.setViewTagSimple(
                fragment.view?.findViewById<View>(LanlingR.id.show_tip),
                event?.intimacyInfo
            )
        }
    }

    private val rulesAdapter = MultiTypeAdapter<IntimacyRules>()

    /**
     * Only handed to the request below as its first argument.
     */
    private val lock = Any()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_intimacy_rules, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before the request below is enqueued, so the handler is in place before any reply
        // event can arrive.
        AppEventBus.bindContainerAndHandler(this, IntimacyRulesEventHandler(this))
        val dismissView = requireView().findViewById<View>(LanlingR.id.dismiss)
        CommonUtils.setOnClickListener(dismissView, RulesCloseListener(this))

        val showTipView = requireView().findViewById<View>(LanlingR.id.show_tip)
        CommonUtils.setOnClickListener(showTipView, RulesIntimacyClickListener(this))

        val request = JsonEventRequest(lock, IntimacyRulesEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.INTIMACY_RULES_URL)
        // Reads the companion toUid, which must already be assigned.
        requestData.addQueryData("toUid", toUid)
        request.enqueue()
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        super.setupViews(view, savedInstanceState)
        // Scale the background image on both axes to the screen width ratio.
        val bgView = view.findViewById<View>(R.id.bg) as ImageView
        val matrix: Matrix = bgView.imageMatrix
        // Example: a 1080 px screen and a 720 px wide drawable give 1.5. Both the x and y axes
        // scale by this ratio.
        val widthScale = resources.displayMetrics.widthPixels / bgView.drawable.intrinsicWidth.toFloat()
        matrix.postScale(widthScale, widthScale)
        bgView.imageMatrix = matrix

        val rulesView = requireView().findViewById<RecyclerView>(LanlingR.id.rules)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rulesView.layoutManager = layoutManager
        // Keeps up to 20 off-screen rows bound, so they are not rebound when scrolled back into
        // view.
        rulesView.setItemViewCacheSize(20)

        // Registers IntimacyRulesHolder for view type 0, the only type registered here.
        rulesAdapter.register(0, null, IntimacyRulesHolder::class.java, 20)
        rulesView.adapter = rulesAdapter
    }
}
