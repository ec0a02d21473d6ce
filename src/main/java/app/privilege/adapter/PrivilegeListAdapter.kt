/*
 * Renders privilege rows with an icon, a title, a description and an optional action, which is a
 * button or a switch depending on each entry's type and shown only to VIP users. Button taps and
 * switch changes go, with the entry bound at that moment, to a single listener set through
 * setOnItemListener. With no listener, only the tracking call runs. Binding resets the icon, title
 * and description when they are empty, so recycled rows don't show a previous entry's content.
 */
package app.privilege.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean
import com.bytedance.applog.tracker.Tracker

/**
 * isVip is a fixed val, so VIP-dependent controls reflect the value given at construction for the
 * adapter's whole life.
 */
class PrivilegeListAdapter(private val isVip: Boolean, dataPrivilegeList: List<PrivilegeDetailBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        private val detailList: List<PrivilegeDetailBean>
        private var itemListener: PrivilegeItemListener? = null

        init {
            detailList = dataPrivilegeList
        }

        interface PrivilegeItemListener {
            fun onButtonClick(button: TextView, detailBean: PrivilegeDetailBean)
            fun onSwitchChanged(checked: Boolean, detailBean: PrivilegeDetailBean)
        }

        fun setOnItemListener(goMyFamilyListener: PrivilegeItemListener) {
            this.itemListener = goMyFamilyListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.myprivilege_list_item, parent, false)
            return PrivilegeListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return detailList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder: PrivilegeListViewHolder = holder as PrivilegeListViewHolder
            val bean = detailList[position]

            //图标
            if (!TextUtils.isEmpty(bean.icon)) {
                com.bumptech.glide.Glide.with(viewHolder.itemView.context).load(bean.icon).into(viewHolder.iconView)
            } else {
                // Clearing the image stops a recycled row from keeping the icon of the entry it
                // showed before.
                viewHolder.iconView.setImageDrawable(null)
            }
            //标题
            if (!TextUtils.isEmpty(bean.title)) {
                viewHolder.upTitle.text = bean.title
            } else {
                viewHolder.upTitle.text = ""
            }
            //描述
            if (!TextUtils.isEmpty(bean.desc)) {
                viewHolder.downTitle.text = bean.desc
            } else {
                viewHolder.downTitle.text = ""
            }
            //按钮样式 button 或 switch
            if ("button" == bean.type) {
                viewHolder.button.visibility = View.VISIBLE
                viewHolder.switchView.visibility = View.GONE
                if (!TextUtils.isEmpty(bean.buttonDesc)) {
                    viewHolder.button.text = bean.buttonDesc
                }

                //只有vip才显示按钮
                viewHolder.button.visibility = if (isVip) View.VISIBLE  else View.GONE
                viewHolder.button.setOnClickListener { view ->
                    onButtonClick(viewHolder,bean, view)
                }

            } else if ("switch" == bean.type) {
                viewHolder.button.visibility = View.GONE
                viewHolder.switchView.visibility = View.VISIBLE

                //只有vip才显示switch开关
                viewHolder.switchView.visibility = if (isVip) View.VISIBLE  else View.GONE
                // The old listener is removed before setChecked, so restoring state on a recycled
                // row doesn't report a change the user never made; the switch is on only when
                // value is exactly "yes".
                viewHolder.switchView.setOnCheckedChangeListener(null)
                viewHolder.switchView.setChecked("yes" == bean.value)
                viewHolder.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
                    onSwitchChanged(bean, buttonView, isChecked)
                }

            } else {
                viewHolder.button.visibility = View.GONE
                viewHolder.switchView.visibility = View.GONE
            }


        }

        /**
         * Passes the new state with the entry captured at bind time; bean.value is not updated
         * here, so a later rebind restores the switch from the old value.
         */
        private fun onSwitchChanged(detailBean: PrivilegeDetailBean, buttonView: CompoundButton, isChecked: Boolean) {
            Tracker.onClick(buttonView)
            itemListener?.onSwitchChanged(isChecked, detailBean)

        }

    /**
     * The listener receives the button view itself along with the entry, so it can change that
     * button directly.
     */
    private fun onButtonClick(viewHolder: PrivilegeListViewHolder, detailBean: PrivilegeDetailBean, view: View?) {
        Tracker.onClick(view)
        itemListener?.onButtonClick(viewHolder.button, detailBean)
    }

    /**
     * Holds the row's views, looked up once per holder and reused on every bind.
     */
    class PrivilegeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var upTitle: TextView = itemView.findViewById(R.id.privilege_list_up_title)
        var iconView: ImageView = itemView.findViewById(R.id.privilege_list_iv_icon)
        var downTitle: TextView = itemView.findViewById(R.id.privilege_list_down_title)
        var button: TextView = itemView.findViewById(R.id.privilege_list_button)
        var switchView: SwitchCompat = itemView.findViewById(R.id.privilege_list_switch)
        var divider: View = itemView.findViewById(R.id.privilege_list_line)
        }

}
