/*
 * Binds one dress entry of any BaseDressBean subtype into a list row. It shows the name, expiry
 * text, a 64 by 64 icon, a selection background and a top color. A click tracks the view and posts
 * a DressPreviewEvent carrying the bound bean. Rows for MyAvatarDressBean also show the signed-in
 * user's avatar, so one layout serves several dress types. createView must run before showData,
 * since the binding is set there.
 */
package app.prirolio.adapter

import app.list.ViewHolderBase

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.weldeto.haitangjiaoyou.databinding.PriroLioItemBinding
import com.obvovik.lanling.event.prirolio.DressPreviewEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.obvovik.lanling.feature.prirolio.bean.MyAvatarDressBean
import app.user.UserSession

class PriroLioItem : ViewHolderBase() {
    private lateinit var viewBinding: PriroLioItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view =
            layoutInflater.inflate(R.layout.my_dress_item, parent, false)
        viewBinding = PriroLioItemBinding.bind(view)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        val value = data as BaseDressBean
        if (value.name.isNotEmpty()) {
            viewBinding.tvDressName.text = value.name
        }

        if (value.expireDate.isNotEmpty()) {
            viewBinding.tvDressTime.text = value.expireDate
        }

        if (value.icon.isNotEmpty()) {
            AvatarBinder.bind(
                viewBinding.ivPriroLioIcon,
                ImageRequestConfig.Builder().setUrl(value.icon).setWidth(64).setHeight(64).build()
            )
        }

        // isChoose switches the highlight both on and off, so a reused row never keeps the
        // previous item's selection.
        if (value.isChoose) {
            CommonUtils.showView(viewBinding.tvSelectBg)
        } else {
            CommonUtils.hideView(viewBinding.tvSelectBg)
        }

        if (!TextUtils.isEmpty(value.bgColor)) {
            viewBinding.ivTopBg.setBackgroundColor(Color.parseColor(value.bgColor))
        }

        // A new listener is set on every bind and captures this bean directly, instead of reading
        // it from a view tag.
        viewBinding.clRootView.setOnClickListener {
            postDressPreview(value, it)
        }

        // Only avatar dress beans show the preview avatar. Any other subtype hides it, so a reused
        // row clears it too.
        if(value is MyAvatarDressBean){
            CommonUtils.showView(viewBinding.ivAvatar)
            // The avatar comes from UserSession's current user rather than the bean. It is drawn
            // at 70 by 70, with corners rounded by 8 dp converted to pixels.
            AvatarBinder.bind(
                viewBinding.ivAvatar,
                ImageRequestConfig.Builder().setUrl(UserSession.instance.currentUser.avatar)
                    .setWidth(70)
                    .setHeight(70)
                    .apply { radius = CommonUtils.dpToPx(8).toFloat() }
                    .build()
            )
        }else{
            CommonUtils.hideView(viewBinding.ivAvatar)
        }

    }

    companion object {
        private fun postDressPreview(value: BaseDressBean, view: View) {
            ClickTracker.track(view)
            DressPreviewEvent(value).post()
        }
    }

}
