/*
 * Subscribe button on top of the friend row, for the fans list. createView inflates through the
 * parent and then wires the button to one shared listener. showData stores the row's FriendItem on
 * the button as a tag. A click reads that tag back and posts a FansOrFriendSelectEvent with true,
 * where a tap on the row itself posts false.
 */
package friend.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.friend.FansOrFriendSelectEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

import app.room.effect.track
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.onClick

class FansItemView : FriendItemView() {

    private var subscribeButton: Button? = null

    override fun showData(position: Int, itemData: FriendItem) {
        super.showData(position, itemData)
        // The tag is the only link from the shared listener to this row's data. A recycled row
        // gets its tag overwritten on each bind.
        subscribeButton?.setViewTagSimple(itemData)
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        return super.createView(layoutInflater, parent).apply {
            // super.createView may return null, so the lookup is null-safe and the button then
            // stays null.
            subscribeButton = this?.findViewById(R.id.subscribe_button)
            subscribeButton?.onClick(subscribeClickListener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_fans
    }

    companion object {

        val subscribeClickListener = View.OnClickListener {
            onSubscribeClick(it)
        }

        private fun onSubscribeClick(view: View) {
            view.track()
            // A button whose tag was never set ends the click without posting.
            val friendEntry = view.getTagCached<FriendItem>() ?: return
            FansOrFriendSelectEvent(friendEntry, true).post()
        }
    }
}
