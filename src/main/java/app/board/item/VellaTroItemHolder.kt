/*
 * createView inflates the row layout from one R class but finds its child views by ids from
 * another. It attaches the avatar click handlers once per inflated view. showData then fills the
 * views from a VellaTroItem each time a position is bound.
 */
package app.board.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.ViewHolderBase
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.board.model.VellaTroItem
import com.obvovik.lanling.view.text.UserNameTextView
import com.weldeto.haitangjiaoyou.R
import app.vellatro.ui.VellaTroBaseFragment

/**
 * One couple row of the love board: rank, both avatars and names, and the love description. An
 * avatar tap opens that user's page the same way as the podium avatars.
 */
class VellaTroItemHolder : ViewHolderBase() {
    lateinit var rank: TextView
    lateinit var maleAvatar: SimpleDraweeView
    lateinit var maleName: UserNameTextView
    lateinit var femaleAvatar: SimpleDraweeView
    lateinit var femaleName: UserNameTextView
    lateinit var desc: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.family_board_love_list_item, parent, false)
        rank = view.findViewById(LanlingR.id.rank)
        maleAvatar = view.findViewById(LanlingR.id.leftAvatar)
        maleName = view.findViewById(LanlingR.id.leftName)
        femaleAvatar = view.findViewById(LanlingR.id.rightAvatar)
        femaleName = view.findViewById(LanlingR.id.rightName)
        desc = view.findViewById(LanlingR.id.desc)
        // These listeners hold no item. A recycled row shows other couples, so the click must rely
        // on the tags that showData rewrites on every bind.
        maleAvatar.setOnClickListener { VellaTroBaseFragment.onAvatarClick(it) }
        femaleAvatar.setOnClickListener { VellaTroBaseFragment.onAvatarClick(it) }
        return view
    }

    override fun showData(position: Int, data: Any) {
        // The cast throws for any data that is not a VellaTroItem, so the adapter must use this
        // holder only for that type.
        val item = data as VellaTroItem
        rank.text = item.rank
        AvatarBinder.bind(maleAvatar, item.maleLoadParam)
        maleName.setUser(item.maleUser)
        AvatarBinder.bind(femaleAvatar, item.femaleLoadParam)
        femaleName.setUser(item.femaleUser)
        desc.text = item.index
        // onAvatarClick reads the user and the source back from these tags.
        CommonUtils.setViewTagSimple(maleAvatar, item.maleUser)
        // Both avatars get the same key 100 and value "list", so either side reports the same
        // source.
        CommonUtils.setTagWithKeyAndIndex(maleAvatar, 100, "list")
        CommonUtils.setViewTagSimple(femaleAvatar, item.femaleUser)
        CommonUtils.setTagWithKeyAndIndex(femaleAvatar, 100, "list")
    }
}
