/*
 * Renders a user card message in one of two layouts, picked by the static isGroupA flag. With the
 * flag true, createView inflates the card with a photo moments row into groupBBinding and wires
 * avatarAdapter to its recycler. With it false, createView inflates the plainer card into
 * groupABinding and wires groupAAdapter to its info list. showData reads the same flag to fill the
 * matching binding, then stores the item on the root. One clickListener is set on the root in
 * either layout; it reads that stored item to open the user's page.
 */
package app.chat.item

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import user.profile.card.UserProfile
import app.chat.message.item.message.UserCardItem
import app.databinding.UserCardGroupABinding
import app.databinding.UserCardGroupBBinding
import app.databinding.VerifyBinding
import app.image.AvatarBinder
import e.i0.app.init.ActivityHolder
import com.obvovik.base.view.list.GridSpacingItemDecoration
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UnTouchableRecyclerView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bytedance.applog.tracker.Tracker
import display.AnalyticsManager
import app.list.MultiTypeAdapter
import app.list.DataRowHolder
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple

class UserCardViewHolder : DataRowHolder<UserCardItem>() {

    /**
     * Only one of the two bindings is set per holder, chosen by isGroupA in createView; the other
     * stays null.
     */
    var groupABinding: UserCardGroupABinding? = null
    /**
     * Feeds the info list of the layout used when isGroupA is false.
     */
    val groupAAdapter = MultiTypeAdapter<UserProfile.InfoItem>()

    var groupBBinding: UserCardGroupBBinding? = null
    /**
     * Feeds the photo row of the layout used when isGroupA is true. Each holder gets its own
     * adapter.
     */
    val avatarAdapter = MultiTypeAdapter<UserProfile.PhotoItem>()

    /**
     * Reads the item that showData stored on the clicked root. If there is no item or no current
     * activity, it does nothing. Otherwise it opens the user's page with from set to "chat", logs
     * the click event and flushes the events. A tag of another type would make the cast throw.
     */
    val clickListener =
        View.OnClickListener { view ->
            Tracker.onClick(view)
            (view.getTagCached() as UserCardItem?)?.let { item ->
                ActivityHolder.getInstance().activity?.let { activity ->
                    Router.getInstance().openUserActivity(
                        activity,
                        item.userCard.user,
                        from = "chat"
                    )

                    AnalyticsManager.getInstance().logEvent("information_card_click")
                    AnalyticsManager.getInstance().flushEvents()
                }
            }
        }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        "isGroupA $isGroupA"
        if (isGroupA) {
            val view = layoutInflater.inflate(
                R.layout.item_chat_message_new_user_card,
                parent,
                false
            )
            val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
                ?: throw NullPointerException("Missing required view with ID: ivBg")
            val ivThirdIndicator = view.findViewById<ImageView>(R.id.iv_third_indicator)
                ?: throw NullPointerException("Missing required view with ID: ivThirdIndicator")
            val llCardUserMoment = view.findViewById<LinearLayout>(R.id.ll_card_user_moment)
                ?: throw NullPointerException("Missing required view with ID: llCardUserMoment")
            val llLineData = view.findViewById<LinearLayout>(R.id.ll_line_data)
                ?: throw NullPointerException("Missing required view with ID: llLineData")
            val name = view.findViewById<UserNameTextView>(R.id.name)
                ?: throw NullPointerException("Missing required view with ID: name")
            val rvCardUserMoment = view.findViewById<UnTouchableRecyclerView>(R.id.rv_card_user_moment)
                ?: throw NullPointerException("Missing required view with ID: rvCardUserMoment")
            val tvAddress = view.findViewById<TextView>(R.id.tv_address)
                ?: throw NullPointerException("Missing required view with ID: tvAddress")
            val tvCardUserDesc = view.findViewById<EmojiTextView>(R.id.tv_card_user_desc)
                ?: throw NullPointerException("Missing required view with ID: tvCardUserDesc")
            val tvKnowIt = view.findViewById<TextView>(R.id.tv_know_it)
                ?: throw NullPointerException("Missing required view with ID: tvKnowIt")
            val tvSexDesc = view.findViewById<TextView>(R.id.tv_sex_desc)
                ?: throw NullPointerException("Missing required view with ID: tvSexDesc")
            val verify = view.findViewById<View>(R.id.verify)
                ?: throw NullPointerException("Missing required view with ID: verify")
            UserCardGroupBBinding(
                view as CardView,
                ivBg,
                ivThirdIndicator,
                llCardUserMoment,
                llLineData,
                name,
                rvCardUserMoment,
                tvAddress,
                tvCardUserDesc,
                tvKnowIt,
                tvSexDesc,
                VerifyBinding.bind(verify)
            ).apply {
                root.setOnClickListener(clickListener)

                // The adapter and the item decoration are set up once per created view. showData
                // only swaps the data, so re-binding never adds a second decoration.
                avatarAdapter.register(1, null, AvatarItemViewHolder::class.java, 3)
                rvCardUserMoment.addItemDecoration(
                    GridSpacingItemDecoration(5, 4, 0, false)
                )
                rvCardUserMoment.adapter = avatarAdapter

            }.also {
                groupBBinding = it
            }.run {
                // This return exits createView itself, so the layout code below runs only when
                // isGroupA is false.
                return root
            }
        }

        val view = layoutInflater.inflate(
            R.layout.item_chat_message_user_card,
            parent,
            false
        )
        val avatar = view.findViewById<UserAvatarDraweeView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: avatar")
        val basicInfoDesc = view.findViewById<EmojiTextView>(R.id.basic_info_desc)
            ?: throw NullPointerException("Missing required view with ID: basicInfoDesc")
        val infoRecyclerView = view.findViewById<UnTouchableRecyclerView>(R.id.info_recycler_view)
            ?: throw NullPointerException("Missing required view with ID: infoRecyclerView")
        val ivSexDesc = view.findViewById<ImageView>(R.id.iv_sex_desc)
            ?: throw NullPointerException("Missing required view with ID: ivSexDesc")
        val name = view.findViewById<UserNameTextView>(R.id.name)
            ?: throw NullPointerException("Missing required view with ID: name")
        val verify = view.findViewById<View>(R.id.verify)
            ?: throw NullPointerException("Missing required view with ID: verify")
        UserCardGroupABinding(
            view as CardView,
            avatar,
            basicInfoDesc,
            infoRecyclerView,
            ivSexDesc,
            name,
            VerifyBinding.bind(verify)
        ).apply {
            root.setOnClickListener(clickListener)

            groupAAdapter.register(0, null, UserCardInfoViewHolder::class.java, 3)
            infoRecyclerView.adapter = groupAAdapter
        }.also {
            groupABinding = it
        }.run {
            return root
        }
    }

    override fun showData(position: Int, itemData: UserCardItem) {

        val user = itemData.userCard.user

        // This must match the branch createView took. Otherwise the binding used here is null,
        // apply is skipped, and nothing is bound.
        if (isGroupA) {
            groupBBinding?.apply {
                name.setUser(user)
                tvCardUserDesc.text = itemData.userCard.basicInfoDesc

                verify.verifyText.isSelected = itemData.userCard.verified

                // When the joined city and county text is empty, tvAddress is hidden. For example,
                // "" plus "" gives GONE.
                val address = user.city + user.county
                if (!TextUtils.isEmpty(address)) {
                    tvAddress.text = address
                    tvAddress.visibility = View.VISIBLE
                } else {
                    tvAddress.visibility = View.GONE
                }
                tvSexDesc.setText(
                    if (user.isMale)
                        R.string.chat_message_his_info
                    else
                        R.string.chat_message_her_info
                )
                // A null photo list is bound as an empty one, so no earlier bind's moments row,
                // background or tvKnowIt params stay.
                (itemData.userCard.photos ?: emptyList()).let { photos ->
                    if (photos.isNotEmpty()) {
                        llCardUserMoment.visibility = View.VISIBLE
                        ivBg.setImageResource(R.drawable.chat_message_user_card_new_background_top)
                        // At most five photos are shown. For example, with 8 photos, subList(0, 5)
                        // passes a view over the first five.
                        if (photos.size > 5) {
                            avatarAdapter.setData(photos.subList(0, 5))
                        } else {
                            avatarAdapter.setData(photos)
                        }
                        avatarAdapter.notifyDataSetChanged()

                        (tvKnowIt.layoutParams as ConstraintLayout.LayoutParams).apply {
                            bottomToBottom = R.id.ll_card_user_moment
                            topToTop = R.id.ll_card_user_moment
                            bottomMargin = 0
                        }

                    } else {
                        (tvKnowIt.layoutParams as ConstraintLayout.LayoutParams).apply {
                            // topToTop is cleared, so the moments-row id set by an earlier bind with photos does not stay.
                            bottomToBottom = R.id.tv_card_user_desc
                            topToTop = ConstraintLayout.LayoutParams.UNSET
                            bottomMargin = 0
                        }
                        llCardUserMoment.visibility = View.GONE
                        ivBg.setImageResource(R.drawable.chat_message_user_card_new_no_photo_background)
                    }
                }

                // The tag is reset on every bind, so the shared listener always opens the user
                // currently shown, even on a recycled view.
                root.setViewTagSimple(itemData)
            }
        } else {
            groupABinding?.apply {
                AvatarBinder.bindAvatar(
                    avatar,
                    user,
                    48,
                    showBorder = true,
                    borderWidth = 1,
                    borderColor = R.color.user_info_avatar_border
                )

                name.setUser(user)
                basicInfoDesc.text = itemData.userCard.basicInfoDesc

                // A null user, or one whose isMale is not true, gets the her icon.
                ivSexDesc.setImageResource(
                    if (user?.isMale == true)
                        R.drawable.chat_message_user_card_his_icon
                    else
                        R.drawable.chat_message_user_card_her_icon
                )
                verify.verifyText.isSelected = itemData.userCard.verified

                // When infoItems is null, the adapter keeps whatever data it was last given.
                itemData.userCard.infoItems?.let {
                    groupAAdapter.setData(it)
                    groupAAdapter.notifyDataSetChanged()
                }

                root.setViewTagSimple(itemData)
            }
        }
    }

    /**
     * isGroupA is one static flag shared by every holder. It is read in both createView and
     * showData, so it must keep the same value from a holder's creation through all its binds.
     */
    companion object {

        // When true the new card layout (with the moments row) is used.
        @JvmField
        var isGroupA: Boolean = false
    }

}
