/*
 * Shows one profile photo as a small square thumbnail with rounded corners. createView builds a
 * bare ImageView as the row root and keeps it in imageView. showData then loads the photo URL into
 * that view through Glide, so it must only run after createView has set the lateinit field.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import user.profile.card.UserProfile
import app.room.effect.RoundedCornersTransformation
import com.weldeto.haitangjiaoyou.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import `in`.srain.cube.util.LocalDisplay
import app.list.DataRowHolder

class AvatarItemViewHolder : DataRowHolder<UserProfile.PhotoItem>() {

    lateinit var imageView: ImageView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        imageView = ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // RecyclerView.LayoutParams are used because this view is the item root. Both sides
            // use the same LocalDisplay.dp2px(40f), giving a square cell that CENTER_CROP fills.
            layoutParams = RecyclerView.LayoutParams(
                LocalDisplay.dp2px(40f),
                LocalDisplay.dp2px(40f)
            )
        }
        return imageView
    }

    override fun showData(position: Int, itemData: UserProfile.PhotoItem) {
        imageView.let {
            // CenterCrop runs before the rounding transform, so the corners are cut from the
            // already cropped square. Placeholder and error use the same default icon, so a slow,
            // missing or failing URL all show it.
            Glide
                .with(it.context)
                .load(itemData.imageUrl)
                .placeholder(R.drawable.user_default_icon)
                .error(R.drawable.user_default_icon)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        LocalDisplay.dp2px(4f)
                    )
                )
                .into(it)
        }
    }
}
