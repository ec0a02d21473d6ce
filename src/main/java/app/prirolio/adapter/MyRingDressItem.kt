/*
 * Binds one ring dress entry into a list row. createView inflates the row and keeps its binding,
 * and showData fills the name, count, icon and top color from a MyRingDressBean. The bean is
 * stored as the row root's tag, and one shared click listener reads it back to post a
 * DressRingPreviewEvent. createView must run before showData, since the binding is set there.
 */
package app.prirolio.adapter

import app.list.ViewHolderBase

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track.ClickTracker
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.weldeto.haitangjiaoyou.databinding.PriroLioRingItemBinding
import com.obvovik.lanling.event.prirolio.DressRingPreviewEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import com.bumptech.glide.Glide

class MyRingDressItem : ViewHolderBase() {
    /**
     * A single listener instance serves every bind. It holds no bean itself and depends on the tag
     * set in showData.
     */
    private val clickListener = View.OnClickListener { postRingPreview(it) }
    private lateinit var viewBinding: PriroLioRingItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view =
            layoutInflater.inflate(R.layout.my_dress_ring_item, parent, false)
        viewBinding = PriroLioRingItemBinding.bind(view)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        val value = data as MyRingDressBean
        if (value.ringName.isNotEmpty()) {
            viewBinding.tvDressName.text = value.ringName
        }

        if (value.ringNumber.isNotEmpty()) {
            // A count of "3" is shown as "x3".
            viewBinding.tvDressNumber.text = "x${value.ringNumber}"
        }

        if (value.icon.isNotEmpty()) {
            Glide.with(viewBinding.clRootView.context).load(value.icon).into(viewBinding.ivPriroLioIcon)
        }
        viewBinding.clRootView.setOnClickListener(clickListener)
        CommonUtils.setViewTagSimple(viewBinding.clRootView, value)

        // ringColor must be a string that Color.parseColor accepts, such as "#FF8800".
        if (!TextUtils.isEmpty(value.ringColor)) {
            viewBinding.ivTopBg.setBackgroundColor(Color.parseColor(value.ringColor))
        }
    }

    companion object {
        private fun postRingPreview(view: View?) {
            ClickTracker.track(view)
            val ring =
                view?.let { CommonUtils.getTagCached(it) as MyRingDressBean? } ?: return
            DressRingPreviewEvent(ring).post()
        }
    }
}
