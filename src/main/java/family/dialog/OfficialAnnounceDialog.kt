/*
 * Shows an official promotional image for families that opens a link when tapped. It stores its
 * event as JSON arguments and parses it lazily, like FamilyRecommendDialog. Tapping the image
 * routes to officialPropagandaUrl, logs the click and dismisses; the close button only dismisses.
 */
package family.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import app.base.dialog.PriorityDialogFragment
import app.image.AvatarBinder
import app.router.LinkRouter
import display.AnalyticsManager
import `in`.srain.cube.request.JsonData

class OfficialAnnounceDialog() : PriorityDialogFragment(){
    /**
     * Keeps the event JSON in arguments so a recreated fragment can rebuild it.
     */
    constructor(event: MainFamilyRecommendDialogEvent) : this() {
        arguments = Bundle().apply { putString("event", event.jsonData.toString()) }
    }

    private val event by lazy { MainFamilyRecommendDialogEvent(this, JsonData.create(requireArguments().getString("event"))) }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_family_official_announce_dialog, container, false)
    }

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        // Not cancelable, so only the image or close button can dismiss it.
        dialog?.setCancelable(false)
        AvatarBinder.bind(view?.findViewById<SimpleDraweeView>(R.id.ivImage), event.officialPropagandaLoadParam)
        view?.findViewById<SimpleDraweeView>(R.id.ivImage)!!.setOnClickListener { onImageClick(it) }
        view?.findViewById<ImageView>(R.id.close)!!.setOnClickListener{onCloseClick(it)}
    }

    private fun onImageClick(view: View){
        // Navigation happens only while the fragment has a context, but logging and dismissal run
        // either way.
        context?.let { LinkRouter.Navigator.open(it, event.officialPropagandaUrl) }
        val bundle = Bundle()
        // Logs "family_Pop" with a fixed source of "family_list", whatever screen actually showed
        // the dialog.
        bundle.putString("from", "family_list")
        val tracker = AnalyticsManager.getInstance().tracker
        if (tracker != null) {
            tracker.logEvent("family_Pop", bundle)
        }
        AnalyticsManager.getInstance().reportBaiduEvent()
        dismissDialog()
    }

    override fun setupStyle(savedInstanceState: Bundle?) {
        super.setupStyle(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    /**
     * Closing records no analytics, unlike the image tap.
     */
    private fun onCloseClick(view: View) {
        dismissDialog()
    }
}
