/*
 * Receives the two rank-board replies for a RankFragment and writes them into its views. Both
 * subscribers run on the main thread and first drop events whose request tag is not the fragment's
 * own, so several rank pages alive at once each react only to their own requests. The podium event
 * fills the top three slots through the fragment's bindItem and toggles the empty text. The
 * current-rank event fills the current user's row directly.
 */
package e.i0.d.j.w0.board

import android.view.View
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.image.AvatarBinder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankEventHandler(val fragment: RankFragment) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val list = event.list
        // requireView throws when the fragment has no view, so this relies on the event arriving
        // between view creation and destruction.
        fragment.requireView().run {
            // The first three entries fill the gold, silver and bronze slots
            list.forEachIndexed { index, boardItem ->
                when (index) {
                    0 -> {
                        fragment.bindItem(
                            boardItem,
                            findViewById(R.id.gold_avatar),
                            findViewById(R.id.gold_name),
                            findViewById(R.id.gold_index),
                            findViewById(R.id.gold_sex_and_age),
                            findViewById(R.id.gold_vip_icon)
                        )
                    }
                    1 -> {
                        fragment.bindItem(
                            boardItem,
                            findViewById(R.id.silver_avatar),
                            findViewById(R.id.silver_name),
                            findViewById(R.id.silver_index),
                            findViewById(R.id.silver_sex_and_age),
                            findViewById(R.id.silver_vip_icon)
                        )
                    }
                    // Indexes past 2 match no branch, so at most three entries are bound here,
                    // however long the list is.
                    2 -> {
                        fragment.bindItem(
                            boardItem,
                            findViewById(R.id.bronze_avatar),
                            findViewById(R.id.bronze_name),
                            findViewById(R.id.bronze_index),
                            findViewById(R.id.bronze_sex_and_age),
                            findViewById(R.id.bronze_vip_icon)
                        )
                    }
                }
            }
            // The empty text shows only for an empty list; one or more entries hide it.
            findViewById<TextView>(R.id.tvEmpty).visibility =
                if (list.isNotEmpty()) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomCurrentRankEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // Besides the tag, the event's timeType must equal this page's, so a reply for another
        // time period never fills this row.
        if (event.timeType != fragment.timeType) {
            return
        }

        fragment.requireView().run {
            AvatarBinder.instance.bind(findViewById(R.id.current_avatar), event.loadParam)
            findViewById<EmojiTextView>(R.id.current_name).text = event.user.name
            findViewById<TextView>(R.id.current_rank).setText(event.rank)
            findViewById<UserSexAgeTextView>(R.id.current_sex_and_age).bindUser(event.user)
            findViewById<TextView>(R.id.indexNum).text = event.count
            findViewById<TextView>(R.id.indexNum).setCompoundDrawablesRelativeWithIntrinsicBounds(
                com.weldeto.haitangjiaoyou.R.drawable.ic_room_top_rank_diamond_zuimei, 0, 0, 0
            )
            // The VIP icon is hidden when iconUrl is null or empty, yet the bind below still runs
            // either way.
            findViewById<SimpleDraweeView>(R.id.current_vip_icon).visibility =
                if (event.iconUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            AvatarBinder.instance.bind(findViewById(R.id.current_vip_icon), event.imageLoadParamWithName)
        }
    }
}
