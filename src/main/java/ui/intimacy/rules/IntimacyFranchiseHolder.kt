/*
 * Binds one intimacy privilege row: a title, a rounded icon loaded from the item's URL, and a
 * label image. The label's visibility depends on the experiment group and on the title. The views
 * are lateinit and are filled in createView, so showData must come after it.
 */
package ui.intimacy.rules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.user.experiment.StrengthenBoyPrivilege
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyFranchiseItem
import app.list.DataRowHolder
import app.util.CommonUtils.hideView
import app.util.CommonUtils.showView

class IntimacyFranchiseHolder : DataRowHolder<IntimacyFranchiseItem>() {
    private lateinit var itemView: View
    private lateinit var franchiseIcon: SimpleDraweeView
    private lateinit var franchiseTitle: TextView
    private lateinit var labelImage: ImageView

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        itemView = layoutInflater.inflate(R.layout.item_intimacy_franchise, parent, false)
        franchiseIcon = itemView.findViewById(LanlingR.id.ivFranchise)
        franchiseTitle = itemView.findViewById(LanlingR.id.tvFranchise)
        labelImage = itemView.findViewById(LanlingR.id.imgLabel)
        return itemView
    }

    override fun showData(position: Int, itemData: IntimacyFranchiseItem) {
        franchiseTitle.text = itemData.title
        AvatarBinder.bind(
            franchiseIcon, ImageRequestConfig.Builder()
                .setUrl(itemData.icon)
                .setWidth(56)
                .setRadius(8F)
                .build()
        )

        // Outside the control group the label is shown only for the WeChat unlock privilege
        if (StrengthenBoyPrivilege.getStrengthen() != "control_group") {
            // Only an exact title match shows the label and any other title hides it. In the
            // control group showData does not touch the label at all, so it keeps whatever
            // visibility it already had.
            if (itemData.title == "解锁微信") {
                showView(labelImage)
            } else {
                hideView(labelImage)
            }
        }
    }
}
