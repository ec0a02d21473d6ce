/*
 * Shows one sticker in the chat sticker search list. createView inflates the row layout itself and
 * keeps the root and the sticker view. showData loads the item's loadParam through AvatarBinder.
 * It then gives the sticker view the shared StickerClickListeners listener and tags the view with
 * the current item.
 */
package app.chat.search.sticker

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem
import app.image.AvatarBinder
import app.util.CommonUtils.setViewTagSimple

class ChatSearchStickerHolder : ViewHolderBase() {

    private var rootView: View? = null
    private var stickerView: SimpleDraweeView? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View? {
        val view: View? = inflater.inflate(R.layout.item_chat_search_sticker, container, false)
        rootView = view
        stickerView = view?.findViewById(R.id.chat_search_sticker)
        return rootView
    }

    override fun showData(position: Int, data: Any?) {
        val searchSticker = data as ChatSearchStickerItem
        AvatarBinder.bind(stickerView, searchSticker.loadParam)
        // The non-null assertion requires the layout to contain the sticker view. A layout without
        // it throws here on every bind.
        val clickView: View = stickerView!!
        clickView.setOnClickListener(StickerClickListeners.clickListener)
        clickView.setViewTagSimple(searchSticker)
    }
}
