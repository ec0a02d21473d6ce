/*
 * Shows a full-screen list of labels for one category, chosen by labelType, and sends the tapped
 * label to the server. labelType picks both the title from labelTitles and the list from labelData
 * through getLabels, so labelData must be set before the view is ready and updateView runs. Each
 * tap logs an analytics event and enqueues a set-label request tagged with requestTag. Setting
 * another labelType and calling updateView again switches the category.
 */
package app.onboarding.choice

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.request.EventRequestFactory
import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.onboarding.choice.label.LabelChoices
import app.onboarding.choice.label.LabelItem
import app.onboarding.choice.label.LabelViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.user.UserSetLabelEvent
import app.list.MultiTypeAdapter
import kotlin.collections.mapOf

class UserLabelChoiceDialog : PriorityDialogFragment() {

    /**
     * Expected to be one of the keys "purpose", "area" or "way". Any other value gives no title, a
     * null list and an empty log prefix.
     */
    var labelType = "purpose"
    /**
     * Must be assigned before onViewReady, because updateView reads it through getLabels. Reading
     * it unassigned throws.
     */
    lateinit var labelData: LabelChoices
    val labelAdapter = MultiTypeAdapter<LabelItem>()
    val labelTitles: Map<String, String> = mapOf(
        "purpose" to "我想要... ...",
        "area" to "我期望的地区",
        "way" to "我喜欢的聊天形式"
    )

    /**
     * Compared by identity only. It marks every set-label request this dialog instance enqueues.
     */
    val requestTag = Any()

    /**
     * For example, "area" returns labelData.areas. An unknown key returns null.
     */
    fun getLabels() = when (labelType) {
        "purpose" -> labelData.purposes
        "area" -> labelData.areas
        "way" -> labelData.ways
        else -> null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_user_label_choice, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Neither outside touches nor the back key close the dialog, since onDialogKey also
        // consumes back. Only code can dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener(::onDialogKey)
        view.findViewById<RecyclerView>(LanlingR.id.labelList).adapter = labelAdapter
        labelAdapter.register(0, null, LabelViewHolder::class.java, 4)
        labelAdapter.setOnItemClickListener(::onLabelClicked)
        // Fills the title and list for the initial labelType.
        updateView()
        AppEventBus.bindContainerAndHandler(this, LabelSetEventHandler(this))
    }

    fun updateView() {
        // A labelType missing from labelTitles sets a null text, which shows as an empty title.
        view!!.findViewById<TextView>(LanlingR.id.tvTitle).text = labelTitles[labelType]
        labelAdapter.setList(getLabels())
        labelAdapter.notifyDataSetChanged()
    }

    private fun onLabelClicked(view: View, position: Int) {
        // Uses the tapped position in the current category's list. If the list is null or the item
        // has no label, nothing is logged or sent.
        val value = getLabels()?.get(position)?.label ?: return
        // Each category has its own analytics prefix, while "selectRst" and the chosen label are
        // common to all of them.
        val logPrefix = when (labelType) {
            "purpose" -> "onboarding_selectGoal"
            "area" -> "onboarding_selectLocation"
            "way" -> "onboarding_selectChatForm"
            else -> ""
        }
        EventRequestFactory.logEvent(logPrefix, "selectRst", value)

        val request = JsonEventRequest<UserSetLabelEvent>(requestTag, UserSetLabelEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.USER_SET_LABEL)
        // The server gets both the category and the choice, for example type=area with the tapped
        // area's label.
        request.requestData.addQueryData("type", labelType)
        request.requestData.addQueryData("label", value)
        request.enqueue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    private fun onDialogKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true for back consumes that key, so it never dismisses the dialog. Every other
        // key passes through.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

}
