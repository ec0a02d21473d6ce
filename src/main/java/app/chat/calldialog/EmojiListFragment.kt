/*
 * Builds its list in code as a grid and registers one emoji item type with the adapter. Once the
 * view exists, it subscribes to EmojiProvider's emoji list and fills the adapter when the list
 * arrives. The subscription is kept in loading and disposed in onDestroyView, so a result that
 * comes after the view is gone is not delivered.
 */
package app.chat.calldialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import app.chat.item.emoji.EmojiHolder
import app.chat.message.item.emoji.EmojiItem
import app.list.MultiTypeAdapter
import app.util.CommonUtils
import chat.emoji.EmojiProvider
import io.reactivex.disposables.Disposable

/**
 * The emoji page of a chat input panel: a grid of EmojiProvider's emojis; a tap posts
 * ChatEmojiCheckEvent (see EmojiHolder).
 */
class EmojiListFragment : BaseFragment() {

    private val adapter = MultiTypeAdapter<EmojiItem>()
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        // The grid shows seven emojis per row.
        list.layoutManager = GridLayoutManager(inflater.context, 7)
        adapter.register(0, null, EmojiHolder::class.java, 40)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Errors are only printed, so the grid stays without data.
        loading = EmojiProvider.emojiList
                .compose { CommonUtils.applySchedulers(it) }
                .subscribe({ emojis ->
                    adapter.setData(emojis)
                    adapter.notifyDataSetChanged()
                }, { it.printStackTrace() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CommonUtils.disposeAll(loading)
    }

    companion object {
        @JvmStatic
        fun newInstance() = EmojiListFragment()
    }
}
