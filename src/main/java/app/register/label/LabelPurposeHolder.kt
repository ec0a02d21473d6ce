/*
 * Shows a LabelItem as either an image or a text label in a row inflated from
 * register_label_purpose_item. createView caches the two views and showData toggles their
 * visibility, loading imageUrl through AvatarBinder only for image labels, with the same request
 * numbers as the area holder.
 */
package app.register.label

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.onboarding.choice.model.LabelItem

/**
 * 标签 绑定数据
 */
class LabelPurposeHolder : ViewHolderBase() {

    lateinit var labelImage: SimpleDraweeView
    lateinit var labelText: TextView

    override fun showData(position: Int, data: Any) {
        val labelItem = data as LabelItem
        labelText.text = labelItem.text
        // For a text label the image view is only hidden and no image load starts.
        if(labelItem.isImage){
            labelImage.visibility = View.VISIBLE
            labelText.visibility = View.GONE
            AvatarBinder.bind(labelImage,ImageRequestConfig.fromUrl(ImageRequestConfig.Builder(),labelItem.imageUrl, 240, 68))
        }else{
            labelImage.visibility = View.GONE
            labelText.visibility = View.VISIBLE
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val itemView = layoutInflater.inflate(R.layout.register_label_purpose_item, parent, false)
        // These lookups fill the lateinit fields that showData reads, so this must run first.
        labelImage = itemView.findViewById(id.ivLabel)
        labelText = itemView.findViewById(id.tvLabel)
        return itemView
    }
}
