/*
 * Shows a family recommendation (title, avatar, user name, description, family name) that can only
 * be closed or followed. The event is stored as JSON in the fragment arguments and parsed lazily,
 * so the dialog can be rebuilt through the no-argument constructor. Each way out reports a result
 * to analytics before dismissing.
 */
package family.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import display.AnalyticsManager
import `in`.srain.cube.request.JsonData

class FamilyRecommendDialog() : PriorityDialogFragment(){
    /**
     * Serializes the event into arguments rather than a field, so the data survives when the
     * system recreates the fragment through the empty constructor.
     */
    constructor(event: MainFamilyRecommendDialogEvent) : this() {
        arguments = Bundle().apply { putString("event", event.jsonData.toString()) }
    }

    /**
     * Parsed on first use; requireArguments throws if the dialog was created without the event
     * constructor and no arguments were set.
     */
    private val event by lazy { MainFamilyRecommendDialogEvent(this, JsonData.create(requireArguments().getString("event"))) }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_family_recommend_dialog, container, false)
    }

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        // Back and outside taps do not dismiss, so every exit goes through close or visit and
        // reports a result.
        dialog?.setCancelable(false)
        view?.findViewById<TextView>(R.id.tvTitle)!!.text = event.title
        view?.findViewById<TextView>(R.id.tvTitle)!!.isSelected = true
        view?.findViewById<TextView>(R.id.tvTitle)!!.isFocusable = true
        AvatarBinder.bind(view?.findViewById<SimpleDraweeView>(R.id.avatar), event.avatarLoadParam)
        view?.findViewById<TextView>(R.id.tvUserName)!!.text = event.name
        view?.findViewById<TextView>(R.id.tvDesc)!!.text = event.desc
        view?.findViewById<TextView>(R.id.tvFamilyName)!!.text = event.familyName
        view?.findViewById<ImageView>(R.id.close)!!.setOnClickListener{onCloseClick(it)}
        // The negative_button is the visit action, not a cancel.
        view?.findViewById<Button>(R.id.negative_button)!!.setOnClickListener{onVisitClick(it)}
    }

    private fun onCloseClick(view: View) {
        reportResult("close")
        dismissDialog()
    }

    override fun setupStyle(savedInstanceState: Bundle?) {
        super.setupStyle(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    private fun onVisitClick(view: View){
        var familyId = event.familyId
        // Tags the visit with the source "recommend_dialog" for whoever handles
        // FamilyVisitClickEvent.
        FamilyVisitClickEvent(familyId, "recommend_dialog").post()
        reportResult("success")
        dismissDialog()
    }

    /**
     * Logs "family_invite_show" with the family id and a result of "close" or "success", depending
     * on the caller.
     */
    private fun reportResult(result: String){
        val bundle = Bundle()
        bundle.putString("family_id", event.familyId)
        bundle.putString("result", result)
        val tracker = AnalyticsManager.getInstance().tracker
        if (tracker != null) {
            tracker.logEvent("family_invite_show", bundle)
        }
        AnalyticsManager.getInstance().reportBaiduEvent()
    }
}
