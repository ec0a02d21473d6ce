/*
 * Binds one row of a new-user task list. createView inflates the row layout and caches its child
 * views in the lateinit fields, and showData later fills those views from a NewUserTaskItem, so
 * createView has to run first. The tick flag picks the text colour, the task icon and the state
 * icon. The list position, together with tick and nextTick, sets the two progress connectors
 * beside the row.
 */
package mission.newusertask

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.list.DataRowHolder as BaseListViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.newuser.NewUserTaskItem
import common.ext.color
import app.image.AvatarBinder
import app.util.CommonUtils.hideView

class NewUserTaskViewHolder : BaseListViewHolder<NewUserTaskItem>() {
    lateinit var ivMoney: SimpleDraweeView
    lateinit var ivTaskIcon: ImageView
    lateinit var tvTaskName: TextView
    lateinit var viewLeftProgress: View
    lateinit var viewRightProgress: View
    lateinit var ivTaskState: ImageView

    /**
     * Each field is assigned here once, and showData reads them on every bind. Reading any of them
     * before this runs throws, because they are lateinit.
     */
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_new_user_task, parent, false)
        ivMoney = view.findViewById(R.id.ivMoney)
        ivTaskIcon = view.findViewById(R.id.ivTaskIcon)
        tvTaskName = view.findViewById(R.id.tvTaskName)
        viewLeftProgress = view.findViewById(R.id.viewLeftProgress)
        viewRightProgress = view.findViewById(R.id.viewRightProgress)
        ivTaskState = view.findViewById(R.id.ivTaskState)
        return view
    }

    override fun showData(position: Int, itemData: NewUserTaskItem) {
        tvTaskName.text = itemData.desc
        AvatarBinder.bind(ivMoney, itemData.imageLoadParams)
        // A ticked item gets the opaque text colour and the solid red-pack icon. Otherwise the
        // text uses the same hue with an alpha byte of 0x99 (153/255, about 60%) and the faded
        // icon.
        if (itemData.tick) {
            tvTaskName.setTextColor(Color.parseColor("#C27C54"))
            ivTaskIcon.setImageResource(R.drawable.ic_new_user_task_red_pack)
        } else {
            tvTaskName.setTextColor(Color.parseColor("#99C27C54"))
            ivTaskIcon.setImageResource(R.drawable.ic_new_user_task_red_pack_clarity)
        }
        ivTaskState.setImageResource(if (itemData.tick) R.drawable.ic_new_user_task_success else R.drawable.ic_new_user_task_not)

        // Both connectors are made visible again first. Without this, a holder bound earlier at
        // position 0 or 4 would keep its hidden connector when it shows another position.
        viewLeftProgress.visibility = View.VISIBLE
        viewRightProgress.visibility = View.VISIBLE
        // The row is treated as one step in a five-step chain: position 0 has no left connector
        // and position 4 has no right one. The left connector follows this item's tick and the
        // right one follows nextTick. For example, at position 2 with tick true and nextTick
        // false, the left is color_ed184e and the right is color_ffdaa5.
        when (position) {
            0 -> {
                viewLeftProgress.hideView()
                viewRightProgress.setBackgroundColor(if (itemData.nextTick) R.color.color_ed184e.color else R.color.color_ffdaa5.color)
            }
            4 -> {
                viewLeftProgress.setBackgroundColor(if (itemData.tick) R.color.color_ed184e.color else R.color.color_ffdaa5.color)
                viewRightProgress.hideView()
            }
            else -> {
                viewLeftProgress.setBackgroundColor(if (itemData.tick) R.color.color_ed184e.color else R.color.color_ffdaa5.color)
                viewRightProgress.setBackgroundColor(if (itemData.nextTick) R.color.color_ed184e.color else R.color.color_ffdaa5.color)
            }
        }
    }
}
