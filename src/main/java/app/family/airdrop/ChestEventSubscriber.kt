/*
 * Subscribed on the main thread, it fills the sheet each time a board arrives, looking up every
 * view by id under the fragment's root view. The first board entry goes to the champion views and
 * the rest go to the list adapter. showUser fills the signed-in user's row the same way. Each
 * avatar is tagged with its entry.
 */
package app.family.airdrop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.family.airdrop.luckchest.LuckChestBoardAdapter
import app.image.AvatarBinder
import app.util.CommonUtils.setViewTagSimple
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.gift.ChestGiftBoardEvent
import com.weldeto.haitangjiaoyou.R
import gift.json.model.RankUserInfo
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows a loaded chest board in the luck-chest sheet: the first user as champion, the rest in the
 * list (ranked from 2), the signed-in user's own row, the two welfares and the rare gift.
 */
class ChestEventSubscriber(private val dialog: Fragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChestGiftBoardEvent) {
        // A fragment with no view, either not yet created or already destroyed, drops the event.
        val root = dialog.view ?: return
        // A failed load keeps whatever the sheet already shows.
        if (event.isFailed) return

        // An empty board list leaves champion null, which shows the empty layout and blanks the
        // name and count. Five entries give a champion plus four list rows, because drop(1) skips
        // the first.
        val champion = event.boards.firstOrNull()
        root.findViewById<View>(R.id.layoutEmpty).visibility = if (champion == null) View.VISIBLE else View.GONE
        val championAvatar = root.findViewById<SimpleDraweeView>(R.id.avatarChampion)
        AvatarBinder.bind(championAvatar, champion?.badge)
        setViewTagSimple(championAvatar, champion)
        root.findViewById<TextView>(R.id.tvChampionName).text = champion?.userName ?: ""
        root.findViewById<TextView>(R.id.tvChampionNum).text = champion?.count ?: ""
        (root.findViewById<RecyclerView>(R.id.rvBoard).adapter as? LuckChestBoardAdapter)?.setList(event.boards.drop(1))

        val curUser = root.findViewById<View>(R.id.layoutCurUser)
        showUser(curUser, event.curUserBoard)

        // A welfare slot is filled only if the list has that index. With one welfare, slot two
        // keeps its earlier content.
        event.welfares.getOrNull(0)?.let {
            AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.imgChestWelfareOne), it.iconUrl)
            root.findViewById<TextView>(R.id.tvChestWelfareOneTitle).text = it.title
            root.findViewById<TextView>(R.id.tvChestWelfareNameOne).text = it.itemName
            root.findViewById<TextView>(R.id.tvChestWelfareDesOne).text = it.description
        }
        event.welfares.getOrNull(1)?.let {
            AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.imgChestWelfareTwo), it.iconUrl)
            root.findViewById<TextView>(R.id.tvChestWelfareTwoTitle).text = it.title
            root.findViewById<TextView>(R.id.tvChestWelfareNameTwo).text = it.itemName
            root.findViewById<TextView>(R.id.tvChestWelfareDesTwo).text = it.description
        }
        // Only the first gift is shown.
        event.gifts.firstOrNull()?.let {
            AvatarBinder.bind(root.findViewById<SimpleDraweeView>(R.id.imgRareGift), it.iconUrl)
            root.findViewById<TextView>(R.id.tvRareTitle).text = it.title
            root.findViewById<TextView>(R.id.tvRareGiftName).text = it.itemName
            root.findViewById<TextView>(R.id.tvRareDes).text = it.description
        }
    }

    /**
     * The rank shown comes from info.rankText, not from a list position.
     */
    private fun showUser(row: View, info: RankUserInfo) {
        val avatar = row.findViewById<SimpleDraweeView>(R.id.avatarUser)
        AvatarBinder.bind(avatar, info.badge)
        setViewTagSimple(avatar, info)
        row.findViewById<TextView>(R.id.tvName).text = info.userName
        row.findViewById<TextView>(R.id.tvNum).text = info.count
        row.findViewById<TextView>(R.id.tvRank).text = info.rankText
    }
}
