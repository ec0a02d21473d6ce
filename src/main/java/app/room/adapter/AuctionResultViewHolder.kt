/*
 * Renders one row of an auction result list. createView inflates the row layout, looks up each
 * required child and packs them into the UserProfileBinding2 held in viewBinding. showData then
 * fills those views from an AuctionResultItem and stores the item as the root's tag, where the
 * shared click listener reads it back. createView must run before showData, because showData reads
 * the lateinit binding.
 */
package app.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.UserProfileBinding2
import app.image.AvatarBinder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.room.model.AuctionResultItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

open class AuctionResultViewHolder : ViewHolderBase() {

    /**
     * Assigned only in createView, so calling showData before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: UserProfileBinding2

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val rootView = layoutInflater.inflate(R.layout.item_auction_result_list, parent, false)

        // Each lookup fails fast with a NullPointerException naming the missing view. A layout
        // that lacks any of these IDs breaks at inflation rather than later, during binding.
        val avatar = rootView.findViewById<UserAvatarDraweeView>(R.id.avatar)
                ?: throw NullPointerException("Missing required view with ID: avatar")
        val ivRealPerson = rootView.findViewById<ImageView>(R.id.ivRealPerson)
                ?: throw NullPointerException("Missing required view with ID: ivRealPerson")
        val linLabel = rootView.findViewById<LinearLayout>(R.id.linLabel)
                ?: throw NullPointerException("Missing required view with ID: linLabel")
        val name = rootView.findViewById<UserNameTextView>(R.id.name)
                ?: throw NullPointerException("Missing required view with ID: name")
        val sexAgeText = rootView.findViewById<UserSexAgeTextView>(R.id.sex_and_age)
                ?: throw NullPointerException("Missing required view with ID: sexAndAge")
        val tvFinalPrice = rootView.findViewById<TextView>(R.id.tvFinalPrice)
                ?: throw NullPointerException("Missing required view with ID: tvFinalPrice")
        val tvRelation = rootView.findViewById<TextView>(R.id.tvRelation)
                ?: throw NullPointerException("Missing required view with ID: tvRelation")
        val tvTimeLeft = rootView.findViewById<TextView>(R.id.tvTimeLeft)
                ?: throw NullPointerException("Missing required view with ID: tvTimeLeft")
        val tvLevel = rootView.findViewById<TextView>(R.id.user_family_generosity_level)
                ?: throw NullPointerException("Missing required view with ID: userFamilyGenerosityLevel")

        // The cast assumes the layout root is a FrameLayout; any other root type throws
        // ClassCastException.
        viewBinding = UserProfileBinding2(rootView as FrameLayout,
                avatar,
                ivRealPerson,
                linLabel,
                name,
                sexAgeText,
                tvFinalPrice,
                tvRelation,
                tvTimeLeft,
                tvLevel)

        // The listener lives in the companion object, so every row shares one instance instead of
        // allocating one per holder.
        CommonUtils.setOnClickListener(viewBinding.root, clickListener)

        return viewBinding.root
    }

    override fun showData(pos: Int, data: Any?) {
        // This is a hard cast, so null or any other type throws; the adapter must pass only
        // AuctionResultItem here.
        val item = data as AuctionResultItem

        AvatarBinder.bindAvatar(viewBinding.avatar,
                item.user,
                68)

        viewBinding.name.user = item.user
        viewBinding.sexAndAge.bindUser(item.user)
        // A level of 0 hides the badge, and any other value shows it: for example, 3 renders
        // "Lv.3". Both branches set visibility because holders are reused, and a previous row may
        // have left the badge hidden or shown.
        if (item.generosityLevel == 0) {
            viewBinding.userFamilyGenerosityLevel.visibility = View.GONE
        } else {
            viewBinding.userFamilyGenerosityLevel.visibility = View.VISIBLE
            viewBinding.userFamilyGenerosityLevel.text = "Lv." + item.generosityLevel
        }
        viewBinding.ivRealPerson.visibility = if (item.verified) View.VISIBLE else View.GONE

        viewBinding.tvRelation.text = item.relationVO.relation
        viewBinding.tvFinalPrice.text = item.relationVO.price
        viewBinding.tvTimeLeft.text = item.relationVO.timeLeft

        // Tagging the root keeps it pointing at the item currently bound, which the click listener
        // reads with getTagCached.
        CommonUtils.setViewTagSimple(viewBinding.root, item)
    }

    companion object {
        val clickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            // Returns early when the tapped view carries no AuctionResultItem tag.
            CommonUtils.getTagCached<AuctionResultItem>(v) ?: return@OnClickListener
        }
    }
}
