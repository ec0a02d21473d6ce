/*
 * Binds a titled group of category labels into a nested three-column grid. showData fills the
 * title, sets up the nested adapter with LabelTagHolder rows and gives it the group's categories.
 * A tap on a label looks it up by position and posts a search event with its category id. The
 * views are lateinit, so createView must run before showData.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.item.list.Category
import app.chat.message.item.list.CategoryGroup
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.chat.CategoryIdSearchEvent
import app.list.DataRowHolder
import app.list.MultiTypeAdapter

class LabelListHolder : DataRowHolder<CategoryGroup>() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleView: TextView

    private val adapter: MultiTypeAdapter<Category> = MultiTypeAdapter()

    private fun onLabelClick(holder: LabelListHolder, v: View, pos: Int) {
        // pos indexes the nested adapter's current items, which showData replaced with this
        // group's categories.
        val data = adapter.items[pos]
        logBundleWrapper(createBundleWrapper("Talk_tag_click"))
        CategoryIdSearchEvent(data.categoryId).post()
    }

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        val view = layoutInflater.inflate(R.layout.item_chat_label, parent, false)
        this.recyclerView = view.findViewById(LanlingR.id.rvLabelList)
        this.titleView = view.findViewById(LanlingR.id.tvLabelTitle)
        return view
    }

    override fun showData(position: Int, itemData: CategoryGroup) {
        titleView.text = itemData.title

        // The layout manager, holder registration, data and click listener are all set again on
        // every bind, so a recycled row shows the group it was last bound to.
        recyclerView.layoutManager = GridLayoutManager(mCurrentView.context, 3)
        adapter.register(0, null, LabelTagHolder::class.java, 20)
        recyclerView.adapter = adapter

        adapter.setData(itemData.categories)
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener { v: View, pos: Int ->
            onLabelClick(
                this,
                v,
                pos
            )
        }
    }
}
