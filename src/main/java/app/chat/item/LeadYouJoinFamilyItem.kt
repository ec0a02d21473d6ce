/*
 * Shows a chat row that invites a mentioned user to a family, with their avatar, decoration, name
 * and a text picked by gender. Two actions post a randomly chosen greeting or question into the
 * chat that mentions that user, and an avatar tap opens the user's profile. createView checks nine
 * required child views, wraps them in a DecorationPanelBinding and attaches three companion-object
 * listeners. showData, which must follow createView, binds the GuestGuideItem and tags each
 * clickable view with it so the shared listeners can find their data.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.message.item.message.GuestGuideItem
import app.databinding.DecorationPanelBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import e.i0.app.init.ActivityHolder
import app.moment.photo.CollectionUtils
import app.user.UserSession
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.UrlSpanChatUserAtEvent
import com.obvovik.lanling.feature.view.DecorationLazyLayout
import com.obvovik.lanling.router.Router
import com.bytedance.applog.tracker.Tracker
import java.util.Random

class LeadYouJoinFamilyItem : BaseLayoutChatItem() {
    private lateinit var viewBinding: DecorationPanelBinding

    /**
     * This returns 0 because createView inflates its own layout directly and does not read this
     * value.
     */
    override fun getLayoutId(): Int = 0

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view =
            inflater.inflate(R.layout.item_chat_receive_lead_you_join_family, parent, false)
        // Each lookup throws with the missing id's name, so a layout mismatch fails as soon as the
        // row is inflated.
        val actionLayout = view.findViewById<ConstraintLayout>(R.id.action_layout)
            ?: throw NullPointerException("Missing required view with ID: actionLayout")
        val avatar = view.findViewById<SimpleDraweeView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: avatar")
        val avatarDecoration = view.findViewById<DecorationLazyLayout>(R.id.avatar_decoration)
            ?: throw NullPointerException("Missing required view with ID: avatarDecoration")
        val desc = view.findViewById<TextView>(R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: desc")
        val line = view.findViewById<View>(R.id.line)
            ?: throw NullPointerException("Missing required view with ID: line")
        val name = view.findViewById<TextView>(R.id.name)
            ?: throw NullPointerException("Missing required view with ID: name")
        val question = view.findViewById<TextView>(R.id.question)
            ?: throw NullPointerException("Missing required view with ID: question")
        val welcome = view.findViewById<TextView>(R.id.welcome)
            ?: throw NullPointerException("Missing required view with ID: welcome")
        viewBinding = DecorationPanelBinding(
            view as LinearLayout,
            actionLayout,
            avatar,
            avatarDecoration,
            desc,
            line,
            name,
            question,
            welcome
        )
        // Listeners are attached once here. Per-row data reaches them only through the tags that
        // showData sets.
        viewBinding.bioText.setOnClickListener(welcomeClickListener)
        viewBinding.sexText.setOnClickListener(questionClickListener)
        viewBinding.avatar.setOnClickListener(mentionClickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any) {
        // This cast smart-casts data to GuestGuideItem for the rest of the method and throws for
        // any other type.
        data as GuestGuideItem
        viewBinding.apply {
            val requestConfig = ImageRequestConfig.Builder().apply {
                setUrl(data.mentionedUser.avatar)
                setWidth(56)
                setHeight(56)
                setRadius(8.0f)
            }.build()
            AvatarBinder.bind(avatar, requestConfig)
            // A decoration load is scheduled only when a key is present. With a null key, the
            // decoration layout is not touched here.
            data.avatarDecoration.decorateKey?.also {
                decorationLayout.scheduleLoad(it)
            }

            ageText.text = data.mentionedUser.name
            // The mentioned user's gender picks between the man and woman join texts.
            nameText.text =
                if (data.mentionedUser.isMale) data.manJoinFamilyText else data.womanJoinFamilyText

            // For the current user the divider becomes INVISIBLE, keeping its space, and the info
            // container becomes GONE. The else branch restores both, because a recycled row may
            // still hold the hidden state.
            if (UserSession.CurrentUserHolder.isCurrentUser(data.mentionedUser)) {
                divider.visibility = View.INVISIBLE
                infoContainer.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
                infoContainer.visibility = View.VISIBLE
            }

            // Tags are refreshed on every bind, so a recycled row's listeners act on the item it
            // now shows.
            CommonUtils.setViewTagSimple(bioText, data)
            CommonUtils.setViewTagSimple(sexText, data)
            CommonUtils.setViewTagSimple(avatar, data)
        }
    }

    companion object {
        private val welcomeClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            // A view without a GuestGuideItem tag makes the tap do nothing.
            val tagCached = CommonUtils.getTagCached(v) as GuestGuideItem? ?: return@OnClickListener
            val message = pickRandom(
                if (tagCached.mentionedUser.isMale) tagCached.greetManTexts else tagCached.greetWomanTexts
            )
            val sessionInfo = tagCached.chatId
            val users = tagCached.mentionedUser.uid
            // The event goes out only when a message was picked and a chat id exists. An empty
            // text list, or a null or empty chatId, skips both the log and the post.
            if (message.isNotEmpty() && !sessionInfo.isNullOrEmpty()) {
                // A family_welcome record is logged, with the chat id under "from", before the
                // mention event is sent.
                val bundle =
                    CommonUtils.createBundleWrapper("family_welcome")
                CommonUtils.putStringParam(bundle, "from", tagCached.chatId)
                CommonUtils.logBundleWrapper(bundle)
                val mentionList = CollectionUtils.asList(users)
                UrlSpanChatUserAtEvent(sessionInfo, mentionList, message).post()
            }
        }

        /**
         * This works like the welcome listener but draws from the question lists and logs
         * family_question.
         */
        private val questionClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            val tagCached = CommonUtils.getTagCached(v) as GuestGuideItem? ?: return@OnClickListener
            val message = pickRandom(
                if (tagCached.mentionedUser.isMale) tagCached.manQuestions else tagCached.womanQuestions
            )
            val sessionInfo = tagCached.chatId
            val users = tagCached.mentionedUser.uid
            if (message.isNotEmpty() && !sessionInfo.isNullOrEmpty()) {
                val bundle = CommonUtils.createBundleWrapper("family_question")
                CommonUtils.putStringParam(bundle, "from", tagCached.chatId)
                CommonUtils.logBundleWrapper(bundle)
                val mentionList = CollectionUtils.asList(users)
                UrlSpanChatUserAtEvent(sessionInfo, mentionList, message).post()
            }
        }

        private val mentionClickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            val tagCached = CommonUtils.getTagCached(v) as GuestGuideItem? ?: return@OnClickListener
            // The profile opens only when ActivityHolder has a current activity; otherwise the tap
            // is ignored.
            val mainActivity = ActivityHolder.getInstance().activity
            if (mainActivity != null) {
                Router.getInstance().openUserActivity(
                    mainActivity, tagCached.mentionedUser,
                    from = "family_lead_you_join"
                )
            }
        }

        /**
         * A new Random is made on each call. For three messages, nextInt(3) picks index 0, 1 or 2
         * with equal chance.
         */
        private fun pickRandom(messages: List<String>): String {
            // 如果没有消息，返回空字符串
            return if (messages.isEmpty()) "" else messages[Random().nextInt(messages.size)]
        }
    }
}
