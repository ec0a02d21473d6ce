/*
 * Reacts to a family board list event on the main thread and fills a FamilyBoardTimeSubFragment's
 * view from it. The first three entries go to the gold, silver and bronze slots through the
 * fragment's bindItem, and the remaining entries go to the fragment's adapter. It then fills the
 * logged-in user's own row with avatar, name, rank and description, using the list entry that
 * belongs to that user if there is one.
 */
package family.board.ui

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyBoardListEvent
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardTimeSubFragment
import com.obvovik.lanling.view.text.UserNameTextView

import android.widget.TextView

import app.image.AvatarBinder
import app.user.UserSession

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds its fragment for the life of the handler and reads the view, adapter and requestTag from
 * it on every event.
 */
class FamilyBoardEventHandler(val fragment: FamilyBoardTimeSubFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyBoardListEvent) {
        // Events whose request tag is not this fragment's requestTag are dropped, so a response
        // for another fragment does not overwrite this view.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // requireView throws if the fragment has no view when the event arrives.
        val view = fragment.requireView()
        val list = event.list
        // the first three entries fill the gold, silver and bronze places; the rest go to the list
        list.take(3).forEachIndexed { index, familyBoardItem ->
            when (index) {
                0 -> {
                    fragment.bindItem(
                        familyBoardItem,
                        view.findViewById(id.gold_avatar),
                        view.findViewById(id.goldAgeSex),
                        view.findViewById(id.gold_user_name),
                        view.findViewById(id.gold_desc)
                    )
                }
                1 -> {
                    fragment.bindItem(
                        familyBoardItem,
                        view.findViewById(id.silver_avatar),
                        view.findViewById(id.silverAgeSex),
                        view.findViewById(id.silver_user_name),
                        view.findViewById(id.silver_desc)
                    )
                }
                2 -> {
                    fragment.bindItem(
                        familyBoardItem,
                        view.findViewById(id.bronze_avatar),
                        view.findViewById(id.bronzeAgeSex),
                        view.findViewById(id.bronze_user_name),
                        view.findViewById(id.bronze_desc)
                    )
                }
            }
        }
        // With 10 entries the adapter gets 7 rows. With fewer than 3, it gets an empty list, and
        // any podium slot past the list's end keeps whatever it showed before.
        fragment.adapter.setData(list.drop(3))
        fragment.adapter.notifyDataSetChanged()
        // Takes the first entry whose user is the current user, or null when that user is not on
        // this board.
        val myBoardData = list.find { UserSession.instance.isCurrentUser(it.user.uid) }
        val loginUser = UserSession.instance.user
        AvatarBinder.bindAvatar(
            view.findViewById<SimpleDraweeView>(id.avatar),
            loginUser, 40, isCircle = true
        )

        // Shows "---" as the rank when the current user is not on the board.
        view.findViewById<TextView>(id.rank).text =
            myBoardData?.rank ?: "---"
        view.findViewById<UserNameTextView>(id.name)
            .setUser(loginUser)
        view.findViewById<TextView>(id.desc).apply {
            text = myBoardData?.desc ?: fragment.getString(R.string.family_board_self_not_aboard_tip)
            // With no own entry the boardType check is false, so the boy icon is set here and then
            // removed by the null check below.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (myBoardData?.boardType == "girl") R.drawable.family_girl_board_num_icon else R.drawable.family_boy_board_num_icon,
                0,
                0,
                0
            )
            // Clearing every compound drawable leaves only the not-on-board tip text.
            if (myBoardData == null) {
                setCompoundDrawablesRelative(null, null, null, null)
            }
        }

    }
}
