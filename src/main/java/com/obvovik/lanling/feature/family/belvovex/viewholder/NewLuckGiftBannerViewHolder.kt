/*
 * Binds a CoinGiftItem into a banner row with two Glide image loads and a horizontal product list
 * that scrolls on a timer. createView must run before showData or onViewDetachedFromWindow,
 * because both read the lateinit views it assigns. The timer's disposable is stored on the
 * RecyclerView itself, so showData and detach share it. showData stops any earlier timer and
 * starts a new one. Detaching stops it and clears the field, so a timer runs only from a bind
 * until the row leaves the window.
 */
package com.obvovik.lanling.feature.family.belvovex.viewholder

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.family.luckgift.LuckGiftBannerAdapter
import family.belvovex.model.CoinGiftItem
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.feature.family.belvovex.autoscroll.NewLuckGiftAutoScrollRecyclerView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.util.ext.createLazy

class NewLuckGiftBannerViewHolder : ViewHolderBase() {

    /**
     * Created once per holder and reused across rebinds; showData only swaps its list.
     */
    private val autoScrollAdapter by createLazy {
        LuckGiftBannerAdapter()
    }

    private lateinit var imgBg: ImageView
    private lateinit var imgGiftLabel: ImageView
    private lateinit var autoRecyclerView: NewLuckGiftAutoScrollRecyclerView


    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view =
            layoutInflater.inflate(R.layout.item_new_family_luck_gift_list_banner, parent, false)
        imgBg = view.findViewById(R.id.imgBg)
        imgGiftLabel = view.findViewById(R.id.imgGiftLabel)

        autoRecyclerView = view.findViewById(R.id.rv_auto_scroll)
        autoRecyclerView.adapter = autoScrollAdapter
        autoRecyclerView.layoutManager =
            SafeLinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        return view
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        val recyclerView = autoRecyclerView
        val disposable = recyclerView.autoScrollDisposable
        // Null when showData never ran, and then there is nothing to stop.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
            recyclerView.autoScrollDisposable = null
        }
    }

    override fun showData(position: Int, data: Any) {

        val itemData = data as CoinGiftItem
        // Glide requests tied to the application context are not cancelled by an activity's
        // lifecycle.
        com.bumptech.glide.Glide.with(CommonUtils.getAppContext()).asDrawable().load(itemData.background).into(imgBg)
        com.bumptech.glide.Glide.with(CommonUtils.getAppContext()).asDrawable().load(itemData.cornerMark).into(imgGiftLabel)
        autoScrollAdapter.setList(itemData.coinGiftProducts)
        // The whole list is replaced, so every row is redrawn.
        autoScrollAdapter.notifyDataSetChanged()

        // 停止上一次的滚动，再每 300ms 滚动一次
        val recyclerView = autoRecyclerView
        // Without this step each rebind would add another timer stepping the same list.
        val disposable = recyclerView.autoScrollDisposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        // First tick after 10 ms, then one every 300 ms, with tick counting 0, 1, 2 and so on.
        // Ticks are moved to the main thread because the step touches views.
        recyclerView.autoScrollDisposable = io.reactivex.Observable.interval(10L, 300L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { tick ->
                NewLuckGiftAutoScrollRecyclerView.autoScrollStep(recyclerView, 300, tick)
            })
    }
}
