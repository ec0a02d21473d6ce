/*
 * Shows a full-screen dimmed dialog after a VIP purchase, with an optional icon. onCreate sets the
 * style, and onCreateView inflates the layout. onViewCreated loads the icon named by the "icon"
 * argument and passes the whole root view to CommonUtils.setOnClickListener, together with a
 * listener object that receives this dialog.
 */
package app.vip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.dialog.PriorityDialogFragment
import app.request.EventRequestFactory
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.vip.fragment.`VipBuySuccessDialog$initBind$1`

class VipBuySuccessDialog : PriorityDialogFragment() {

    companion object {
        /**
         * The simple class name, available to callers as a tag when they show this dialog.
         */
        val TAG: String = VipBuySuccessDialog::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.vip_buy_success_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the "icon" argument or the arguments bundle is missing, no request is made and the
        // icon view keeps what the layout gives it.
        arguments?.getString("icon")?.let { icon ->
            AvatarBinder.bind(
                view.findViewById<SimpleDraweeView>(LanlingR.id.vip_icon),
                EventRequestFactory.createRequest(ImageRequestConfig.Builder().also {
                    // The placeholder flag is set on the builder before the factory builds the
                    // request with the fixed arguments 160 and 120.
                    it.useLocalPlaceholder = true
                }, icon, 160, 120)
            )
        }
        // this.view is the same root passed in here, so the listener is attached to the whole
        // dialog surface rather than to one button.
        this.view?.let {
            CommonUtils.setOnClickListener(it, `VipBuySuccessDialog$initBind$1`(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置全屏
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

}
