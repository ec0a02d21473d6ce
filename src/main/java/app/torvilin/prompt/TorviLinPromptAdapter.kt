/*
 * Shows each group of a fixed list as a text row with a divider, and reports the tapped group to a
 * listener set through setOnItemClickListener.
 */
package app.torvilin.prompt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean

class TorviLinPromptAdapter(private val dataList: List<SendTorviLinPrompBean.CanGrabGroupType>) : RecyclerView.Adapter<TorviLinPromptAdapter.UserTypeViewHolder>() {
    /**
     * Optional; with none set, a tap is only reported to Tracker.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTypeViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return  UserTypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.red_paper_gray_user_text_item,parent,false))
    }

    override fun getItemCount() = dataList.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: UserTypeViewHolder, position: Int) {
        val data = dataList[position]
        holder.typeText.text = data.desc
        // The last item has no divider line below it
        holder.dividerLine.visibility = if (position == dataList.size - 1) View.GONE else View.VISIBLE
        // A new click listener is set on each bind, so a recycled row reports the item it was last
        // bound to. Tracker.onClick records the tap before the listener runs.
        holder.itemView.setOnClickListener {
            Tracker.onClick(it)
            onItemClickListener?.onItemClick(data)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(userType: SendTorviLinPrompBean.CanGrabGroupType)
    }

    class UserTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val typeText: TextView = itemView.findViewById(R.id.tv_user_type)
        val dividerLine: View = itemView.findViewById(R.id.view_line)
    }
}
