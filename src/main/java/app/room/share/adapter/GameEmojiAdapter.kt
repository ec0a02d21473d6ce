/*
 * Loads each dynamic emoji's icon from an AVRoomGameDynamicEmojiEvent into its row through
 * AvatarBinder. setItems swaps in a whole new list.
 */
package app.room.share.adapter

import app.image.AvatarBinder
import app.image.ImageRequestConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.avroom.AVRoomGameDynamicEmojiEvent
import kotlinx.android.synthetic.main.item_av_room_game.view.*

class GameEmojiAdapter : BaseQuickAdapter<AVRoomGameDynamicEmojiEvent.Emoji, BaseViewHolder>(R.layout.item_av_room_game) {

    override fun convert(helper: BaseViewHolder, item: AVRoomGameDynamicEmojiEvent.Emoji) {
        helper.itemView.apply {
            // The request size is fixed at 60 by 60 and does not depend on the item, so every row
            // asks for the same image size.
            AvatarBinder.bind(iv_icon, ImageRequestConfig.Builder().apply {
                setUrl(item.icon)
                setWidth(60)
                setHeight(60)
            }.build())
        }
    }

    /** Replaces the shown emojis with items. */
    fun setItems(items: List<AVRoomGameDynamicEmojiEvent.Emoji>) = setList(items)
}
