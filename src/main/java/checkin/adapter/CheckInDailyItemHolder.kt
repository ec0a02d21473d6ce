/*
 * Binds one CheckInDailyItem into a list row: createView inflates the row and caches its title,
 * icon and description views in the lateinit fields, and showData later fills them from the item.
 * createView must therefore run before showData on the same holder.
 */
package checkin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.checkin.datamodel.CheckInDailyItem
import app.list.ViewHolderBase

class CheckInDailyItemHolder : ViewHolderBase() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        //do some initialization about view
        val view = layoutInflater.inflate(R.layout.check_in_daily_item, parent, false)
        view.apply {
            titleView = findViewById(R.id.title)
            iconView = findViewById(R.id.icon)
            descView = findViewById(R.id.desc)
        }
        return view
    }

    override fun showData(position: Int, o: Any?) {
        (o as CheckInDailyItem).apply {
            titleView.text = title
            AvatarBinder.bind(iconView, imageLayoutParams)
            descView.text = statusDesc
            //set selected after all properties change
            titleView.isSelected = selected
            // mCurrentView, the row root, takes the same selected flag as both text views, so the
            // selected-state styling of all three switches together.
            mCurrentView.isSelected = selected
            descView.isSelected = selected
        }
    }


    lateinit var titleView: TextView
    lateinit var iconView: SimpleDraweeView
    lateinit var descView: TextView

}
