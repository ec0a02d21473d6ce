/*
 * Receives board results from the app event bus on the main thread and writes them into a
 * BoardRankFragment's views. Each event is first matched against the fragment's requestTag, so
 * replies to other fragments' requests are ignored. The current-rank event must also carry the
 * fragment's time type. The top-three list is bound slot by slot through the fragment's
 * bindBoardItem, while the current-rank row is bound here directly. Both methods look views up
 * with requireView(), which throws if the fragment has no view when an event arrives.
 */
package e.i0.d.j.w0.board

import android.text.TextUtils
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.image.AvatarBinder
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoardRankEventHandler(val fragment: BoardRankFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // index counts list positions: entries 0, 1 and 2 go to the gold, silver and bronze slots,
        // and any later entry matches no branch and is skipped. A two-item list leaves the bronze
        // slot as it was.
        var index = 0
        event.list.forEach {
            when (index++) {
                0 -> fragment.bindBoardItem(
                    it,
                    fragment.requireView().findViewById(LanlingR.id.gold_avatar),
                    fragment.requireView().findViewById(LanlingR.id.gold_name),
                    fragment.requireView().findViewById(LanlingR.id.gold_index),
                    fragment.requireView().findViewById(LanlingR.id.gold_sex_and_age),
                    fragment.requireView().findViewById(LanlingR.id.gold_vip_icon)
                )
                1 -> fragment.bindBoardItem(
                    it,
                    fragment.requireView().findViewById(LanlingR.id.silver_avatar),
                    fragment.requireView().findViewById(LanlingR.id.silver_name),
                    fragment.requireView().findViewById(LanlingR.id.silver_index),
                    fragment.requireView().findViewById(LanlingR.id.silver_sex_and_age),
                    fragment.requireView().findViewById(LanlingR.id.silver_vip_icon)
                )
                2 -> fragment.bindBoardItem(
                    it,
                    fragment.requireView().findViewById(LanlingR.id.bronze_avatar),
                    fragment.requireView().findViewById(LanlingR.id.bronze_name),
                    fragment.requireView().findViewById(LanlingR.id.bronze_index),
                    fragment.requireView().findViewById(LanlingR.id.bronze_sex_and_age),
                    fragment.requireView().findViewById(LanlingR.id.bronze_vip_icon)
                )
            }
        }
        // The empty label depends only on list size. An empty list shows it, and any non-empty
        // list hides it, even if fewer than three slots were filled.
        fragment.requireView().findViewById<TextView>(LanlingR.id.tvEmpty).visibility =
            if (event.list.isEmpty()) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomCurrentRankEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        // A result for another time type is not bound, for example "week" while this fragment
        // reports "day".
        if (event.timeType != fragment.getTimeType()) {
            return
        }

        AvatarBinder.instance.bind(fragment.requireView().findViewById(LanlingR.id.current_avatar), event.loadParam)
        fragment.requireView().findViewById<EmojiTextView>(LanlingR.id.current_name).text = event.user.name
        fragment.requireView().findViewById<TextView>(LanlingR.id.current_rank).text = event.rank
        fragment.requireView().findViewById<UserSexAgeTextView>(LanlingR.id.current_sex_and_age).bindUser(event.user)
        fragment.requireView().findViewById<TextView>(LanlingR.id.indexNum).text = event.count
        fragment.requireView().findViewById<TextView>(LanlingR.id.indexNum).setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_room_top_rank_diamond,
            0,
            0,
            0
        )
        // The VIP icon is hidden when iconUrl is null or empty, yet the next line still binds its
        // image parameters.
        fragment.requireView().findViewById<SimpleDraweeView>(LanlingR.id.current_vip_icon).visibility = if (TextUtils.isEmpty(event.iconUrl)) View.GONE else View.VISIBLE
        AvatarBinder.instance.bind(fragment.requireView().findViewById(LanlingR.id.current_vip_icon), event.imageLoadParamWithName)
    }
}
