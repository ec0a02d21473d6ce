/*
 * Builds and fills one row of a prize-winning record list. createView inflates the row layout,
 * finds the icon view and the two text views, and wraps them in a WinningRecordBinding. showData
 * then writes a PrizeRecord's name, icon and formatted draw time into that binding. createView
 * must run before showData, because binding is only set there.
 */
package app.chat.message.prize

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.intimacy.PrizeRecord
import e.i0.app.init.ActivityHolder
import app.databinding.WinningRecordBinding
import app.moment.photo.CollectionUtils
import com.bumptech.glide.Glide

class WinningRecordItem : ViewHolderBase() {
    /**
     * Lateinit and set only in createView. If showData runs first, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: WinningRecordBinding

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.adapter_winning_record, parent, false)
        // Each lookup throws a NullPointerException naming the missing id. A layout without one of
        // these views therefore fails when the row is created, not later when data is bound.
        val imgPrize = view.findViewById<ImageView>(R.id.imgPrize)
            ?: throw NullPointerException("Missing required view with ID: imgPrize")
        val tvPrize = view.findViewById<TextView>(R.id.tvPrize)
            ?: throw NullPointerException("Missing required view with ID: tvPrize")
        val tvTime = view.findViewById<TextView>(R.id.tvTime)
            ?: throw NullPointerException("Missing required view with ID: tvTime")
        binding = WinningRecordBinding(view as ConstraintLayout, imgPrize, tvPrize, tvTime)

        return binding.root
    }

    override fun showData(position: Int, o: Any?) {
        // Unchecked cast: a null o, or any object that is not a PrizeRecord, throws here.
        val data = o as PrizeRecord

        binding.tvPrize.text = data.prizeName
        // Glide is tied to the application object from ActivityHolder rather than to this row's
        // view, so the load is not scoped to an activity lifecycle.
        Glide.with(ActivityHolder.getInstance().application).load(data.prizeIcon)
            .into(binding.imgPrize)
        binding.tvTime.text = CollectionUtils.formatTime(data.drawPrizeTime)
    }
}
