/*
 * Fills the VIP status screen when a VipMineEvent for this activity's request tag arrives on the
 * main thread. It builds the end-date sentence and colours its date part, then sets the privilege
 * title. Next it binds the icon and tip images, and finally loads the privileges into the adapter.
 */
package e.i0.d.j.k1.vip.event

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.image.AvatarBinder
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.vip.VipMineEvent
import com.obvovik.lanling.feature.vip.activity.VipMineActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipMineEventHandler(private val activity: VipMineActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipMineEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }

        val endDateDesc = SpannableString(
            activity.getString(
                com.weldeto.haitangjiaoyou.R.string.vip_mine_end_date_desc,
                event.vipProduct.vipInfo.name,
                event.endDate
            )
        )
        // The colour runs from the first occurrence of endDate to the string's end; this assumes
        // the formatted text contains endDate, since indexOf returns -1 otherwise.
        endDateDesc.setSpan(
            ForegroundColorSpan(CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.colorSecondaryLight)),
            endDateDesc.indexOf(event.endDate),
            endDateDesc.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        activity.findViewById<TextView>(R.id.end_date_desc).text = endDateDesc
        activity.findViewById<TextView>(R.id.privilege_overview).text = event.vipProduct.vipInfo.privilegeTitle
        AvatarBinder.bind(
            activity.findViewById<SimpleDraweeView>(R.id.vip_icon),
            event.vipProduct.getIconImageLoadParam()
        )
        // The tip image goes into the view with id vip_name through the same avatar binder.
        AvatarBinder.bind(
            activity.findViewById<SimpleDraweeView>(R.id.vip_name),
            event.vipProduct.getTipImageLoadParam()
        )
        // Replaces the adapter's data and redraws the whole list.
        activity.privilegeAdapter.setData(event.vipProduct.privileges)
        activity.privilegeAdapter.adapter.notifyDataSetChanged()
    }
}
