/*
 * Base row for the guard list. createView inflates the row, keeps its child views and puts the
 * subclass's click listener on the root. showData later fills those views from a GuardItemBase
 * item and stores the item as a view tag, which the listed subclasses read back on click.
 * createView must run before showData, because the view fields are lateinit.
 */
package guard.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import app.guard.item.GuardItemBase
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.util.CommonUtils
import app.list.ViewHolderBase

abstract class GuardListItemHolder <T : GuardItemBase>: ViewHolderBase() {
    private lateinit var avatar: UserAvatarDraweeView
    private lateinit var avatarDecoration: DecorationLayout
    private lateinit var name: UserNameTextView
    private lateinit var daysDesc: TextView
    private lateinit var levelIcon: SimpleDraweeView

    abstract fun getClickListener(): View.OnClickListener

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.guard_list_item, container, false)
        avatar = view.findViewById(R.id.avatar)
        avatarDecoration = view.findViewById(R.id.avatar_decoration)
        name = view.findViewById(R.id.name)
        daysDesc = view.findViewById(R.id.days_desc)
        levelIcon = view.findViewById(R.id.icon)
        // getClickListener is called here, while the row is being created, so a subclass must have
        // its listener ready by then.
        CommonUtils.setOnClickListener(view, getClickListener())
        return view
    }

    override fun showData(position: Int, data: Any?) {
        val itemData = data as T
        AvatarBinder.bindAvatar(avatar, itemData.user, 56)
        // Tag the decoration view with its user, then request the user's decoration icon
        avatarDecoration.setTag(687865856, itemData.user)
        UserDecorateIconUpdateEvent(itemData.user).postSticky()
        name.setUser(itemData.user)
        daysDesc.text = CommonUtils.getStringRes(R.string.guard_item_days_desc, itemData.days)
        val levelIconBuilder = ImageRequestConfig.Builder()
        levelIconBuilder.autoPlayAnimations = true
        levelIconBuilder.setUrl(itemData.levelIcon)
        levelIconBuilder.setSize(80, 24)
        AvatarBinder.bind(levelIcon, levelIconBuilder.build())
        // The tag is rewritten on every showData call, so it follows whichever item the row
        // currently shows.
        CommonUtils.setViewTagSimple(mCurrentView, itemData)
    }
}
