/*
 * Binds GoddessTask rows into a layout chosen by the caller. Every view is looked up through
 * LanlingR ids, so the supplied layout must contain all of them. convert loads the task and reward
 * icons with Glide and renders the title from HTML. It then switches between a finished look, with
 * a coloured reward line, and an in-progress look, with gap text, a progress bar and a lock icon.
 */
package goddess.adapter

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.goddess.GoddessTask
import com.obvovik.lanling.R as LanlingR

/**
 * The data list starts as null and is supplied to the adapter later.
 */
class GoddessTaskAdapter(layoutResId: Int) :
    BaseQuickAdapter<GoddessTask, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: GoddessTask) {
        val view = holder.itemView

        Glide.with(view.context).load(item.taskIcon)
            .into(view.findViewById<ImageView>(LanlingR.id.imgTask))

        // The overload that takes FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older
        // devices use the single-argument form.
        view.findViewById<TextView>(LanlingR.id.tvTitle).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(item.taskContent, Html.FROM_HTML_MODE_LEGACY, null, null)
        } else {
            Html.fromHtml(item.taskContent)
        }

        // Each branch sets the visibility of all four state views, tvTaskProgress,
        // progressTaskValue, tvFinish and imgLock, so a recycled row always ends in one consistent
        // state.
        if (item.taskFinishStatus) {
            CommonUtils.hideView(view.findViewById<TextView>(LanlingR.id.tvTaskProgress))
            CommonUtils.hideView(view.findViewById<ProgressBar>(LanlingR.id.progressTaskValue))
            CommonUtils.showView(view.findViewById<TextView>(LanlingR.id.tvFinish))

            // SpanUtils applies setForegroundColor to the segment appended just before it, so only
            // taskRewardContent turns orange. create() then writes the result into tvFinish.
            val span = SpanUtils.with(view.findViewById<TextView>(LanlingR.id.tvFinish))
            span.append("已完成！本周 ")
                .append(item.taskRewardContent)
                .setForegroundColor(CommonUtils.getColorRes(R.color.color_FFA24D))
                .create()

            CommonUtils.hideView(view.findViewById<ImageView>(LanlingR.id.imgLock))
        } else {
            CommonUtils.showView(view.findViewById<TextView>(LanlingR.id.tvTaskProgress))
            view.findViewById<TextView>(LanlingR.id.tvTaskProgress).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(item.taskGapContent, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml(item.taskGapContent)
            }

            CommonUtils.showView(view.findViewById<ProgressBar>(LanlingR.id.progressTaskValue))
            // taskProgress is assigned as it is, and the bar's own max decides how full it looks.
            view.findViewById<ProgressBar>(LanlingR.id.progressTaskValue).progress = item.taskProgress

            CommonUtils.hideView(view.findViewById<TextView>(LanlingR.id.tvFinish))

            CommonUtils.showView(view.findViewById<ImageView>(LanlingR.id.imgLock))
        }

        // The reward icon is loaded in both states.
        Glide.with(view.context).load(item.taskRewardIcon)
            .into(view.findViewById<ImageView>(LanlingR.id.imgAward))
    }
}
