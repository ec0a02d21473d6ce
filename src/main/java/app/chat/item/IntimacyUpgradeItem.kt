/*
 * Renders the chat row that announces an intimacy level upgrade: a title built around the level
 * name, the level icon, a privilege heading and one text line that joins all privileges.
 * createView binds the four required child views and attaches a listener that lives in the
 * companion object, so every row shares it. Any tap posts a ChatIntimacyIconClick event, whichever
 * row was tapped. showData clears and refills the privileges container on each bind.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.message.item.message.IntimacyUpgradeItem as IntimacyUpgradeMessageItem
import app.databinding.ItemIntimacyUpgradeBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.chat.model.ChatIntimacyIconClick
import com.bytedance.applog.tracker.Tracker
import app.list.ViewHolderBase

class IntimacyUpgradeItem : ViewHolderBase() {
    private var viewBinding: ItemIntimacyUpgradeBinding? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_intimacy_upgrade, parent, false)
        val icon = view.findViewById<SimpleDraweeView>(R.id.iv_message_intimacy_icon)
            ?: throw NullPointerException("Missing required view with ID: ivMessageIntimacyIcon")
        val privileges = view.findViewById<LinearLayout>(R.id.ll_privileges)
            ?: throw NullPointerException("Missing required view with ID: llPrivileges")
        val privilegeTitle = view.findViewById<TextView>(R.id.tv_privilege_title)
            ?: throw NullPointerException("Missing required view with ID: tvPrivilegeTitle")
        val title = view.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: tvTitle")
        viewBinding = ItemIntimacyUpgradeBinding(
            view as ConstraintLayout,
            icon,
            privileges,
            privilegeTitle,
            title
        )
        viewBinding!!.root.setOnClickListener(clickListener)
        return viewBinding!!.root
    }

    override fun showData(position: Int, data: Any) {
        val item = data as IntimacyUpgradeMessageItem
        // For a level name X, the title reads 恭喜你们的亲密关系升级为「X」.
        viewBinding?.title?.text = buildString {
            append("恭喜你们的亲密关系升级为「")
            append(item.intimacy.levelName)
            append("」")
        }
        val iconRequest = ImageRequestConfig.Builder().apply {
            setUrl(item.intimacy.iconUrl)
            setWidth(80)
            setHeight(71)
        }.build()
        AvatarBinder.bind(viewBinding?.icon, iconRequest)
        viewBinding?.privilegeTitle?.text = item.intimacy.privilegeTitle
        // Clearing first keeps a rebound, recycled row from stacking extra privilege views.
        viewBinding?.privileges?.removeAllViews()
        val sb = StringBuilder()
        // Privileges are appended with no separator, so ["a","b"] becomes "ab". A null list still
        // adds one detail view, with empty text.
        item.intimacy.privileges?.forEach {
            sb.append(it)
        }
        val context = viewBinding?.root?.context
        val inflater = LayoutInflater.from(context)
        // The row root supplies only layout params here. With attachToRoot false, the view is
        // attached to the privileges container below instead.
        val detailView = inflater.inflate(
            R.layout.item_privilege_desc,
            viewBinding?.root, false
        )
        detailView.findViewById<TextView>(LanlingR.id.tvPrivilege).text = sb.toString()
        viewBinding?.privileges?.addView(detailView)
    }

    companion object {
        /**
         * Because it lives in the companion scope, this one listener serves all rows and reads no
         * row data.
         */
        private val clickListener = View.OnClickListener { v ->
            Tracker.onClick(v)
            ChatIntimacyIconClick().post()
        }
    }
}
