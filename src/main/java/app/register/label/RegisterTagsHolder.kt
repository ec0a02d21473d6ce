/*
 * Shows one tag category as a row with a title, a subtitle and a wrapping grid of selectable tags,
 * and allows at most three tags per row to be selected. showData stores the bound row's
 * TitleLabel, its index and its selected count, then hands its tags to the inner TagAdapter.
 * TagAdapter draws each tag and attaches its position and RegisterTextLabel to the tag view. The
 * click listener set in createView reads these back to toggle selection, post a
 * RegisterTagsClickEvent and redraw that tag.
 */
package app.register.label

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.label.RegisterLabelEvent
import com.obvovik.lanling.event.user.label.RegisterTextLabel
import com.obvovik.lanling.feature.register.data.RegisterTagsClickEvent
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager
import app.util.CommonUtils

/**
 * 标签 绑定数据
 */
class RegisterTagsHolder : ViewHolderBase() {

    /**
     * Counts the selected tags of the bound row. showData recounts it from the row's data
     * each time the holder is bound.
     */
    var selectedCount = 0
    var titleLabel: RegisterLabelEvent.TitleLabel? = null
    lateinit var tagsView: RecyclerView
    lateinit var titleView: TextView
    lateinit var subTitleView: TextView

    /**
     * One adapter per holder, kept across binds; showData only replaces its list.
     */
    val tagAdapter = TagAdapter()

    val maxSelectCount = 3
    /**
     * Row index from the last showData; stays -1 until the first bind and is sent with every click
     * event.
     */
    var position = -1

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_register_tags, parent, false)
        tagsView = view.findViewById(id.rvTags)
        titleView = view.findViewById(id.tvTitle)
        subTitleView = view.findViewById(id.tvSubTitle)
        tagsView.adapter = tagAdapter
        val context = tagsView.context
        val flexLayout: FlexboxLayoutManager = UnScrollableFlexboxLayoutManager(context)//设置FlexboxLayoutManager的排列方式
        flexLayout.setFlexWrap(1)
        flexLayout.setJustifyContent(2)
        //设置FlexboxLayoutManager
        tagsView.layoutManager = flexLayout

        tagAdapter.setOnItemClickListener { _, view, pos ->
            // 11 为存放标签数据的 tag key
            val data = CommonUtils.getTagWithKeyAndIndex<RegisterTextLabel>(view, 11)
            // Deselecting always succeeds and lowers the count. Selecting is refused once the
            // count equals maxSelectCount: with 3 tags already on, a tap on a fourth returns
            // before any event or redraw.
            if (data.isSelect) {
                titleLabel?.personalityLabels?.get(pos)?.isSelect = data.isSelect
                data.isSelect = !data.isSelect
                selectedCount--
            } else {
                if (selectedCount == maxSelectCount) {
                    return@setOnItemClickListener
                } else {
                    titleLabel?.personalityLabels?.get(pos)?.isSelect = data.isSelect
                    data.isSelect = !data.isSelect
                    ++selectedCount
                }
            }
            // Reached only when the selection changed; position ties the event to this row.
            RegisterTagsClickEvent(position, data).post()
            tagAdapter.notifyItemChanged(pos)
        }
        return view
    }

    override fun showData(position: Int, data: Any) {
        val labelItem = data as RegisterLabelEvent.TitleLabel
        this.position = position
        this.titleLabel = labelItem
        // Recomputed on every bind so the holder never keeps another row's count; a null tag list
        // gives 0.
        selectedCount = labelItem.personalityLabels?.count { it.isSelect } ?: 0
        titleView.text = labelItem.typeTitle
        subTitleView.text = titleLabel?.typeDesc
        tagAdapter.setList(titleLabel?.personalityLabels)
    }

    class TagAdapter : BaseQuickAdapter<RegisterTextLabel, BaseViewHolder>(R.layout.item_register_tags_item) {
        override fun convert(holder: BaseViewHolder, item: RegisterTextLabel) {
            val itemView = holder.itemView
            itemView.findViewById<TextView>(id.registerTag).text = item.labelName
            itemView.findViewById<TextView>(id.registerTag).isSelected = item.isSelect
            // 10 存放位置，11 存放标签数据
            CommonUtils.setTagWithKeyAndIndex(itemView.findViewById<TextView>(id.registerTag), 10, holder.layoutPosition)
            CommonUtils.setTagWithKeyAndIndex(itemView.findViewById<TextView>(id.registerTag), 11, item)
        }
    }
}
