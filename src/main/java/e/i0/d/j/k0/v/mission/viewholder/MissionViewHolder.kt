/*
 * Renders one mission row. createView inflates the row layout and wraps its five child views in a
 * binding. showData then writes the content and prize into two of the binding's text views. It
 * sets the third view's label, background and click handler from the item's status. The binding is
 * assigned only in createView, so createView must run before showData.
 */
package e.i0.d.j.k0.v.mission.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.IconTextBinding
import e.i0.d.j.k0.v.mission.data.MissionItemData
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.alvorix.task2.viewholder.MissionGoCompleteClick
import com.obvovik.lanling.feature.alvorix.task2.viewholder.MissionTakeRewardClick
import com.obvovik.lanling.feature.alvorix.task2.viewholder.MissionInProgressClick
import app.list.DataRowHolder

class MissionViewHolder : DataRowHolder<MissionItemData>() {

    /**
     * Being lateinit, it makes showData throw UninitializedPropertyAccessException if called
     * before createView.
     */
    private lateinit var binding: IconTextBinding

    override
    fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_mission_quality_upgrade, parent, false)
        // Bind the required child views, reporting the first one that is missing
        val missingId: String
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
        if (ivBg != null) {
            val starBg = view.findViewById<ImageView>(R.id.star_bg)
            if (starBg != null) {
                val tvCoinIncome = view.findViewById<TextView>(R.id.tv_coin_income)
                if (tvCoinIncome != null) {
                    val tvContent = view.findViewById<TextView>(R.id.tv_content)
                    if (tvContent != null) {
                        val tvToDo = view.findViewById<TextView>(R.id.tv_to_do)
                        if (tvToDo != null) {
                            // Requires the inflated root to be a ConstraintLayout, or the cast
                            // throws.
                            binding = IconTextBinding(
                                view as ConstraintLayout, ivBg, starBg, tvCoinIncome, tvContent, tvToDo
                            )
                            return binding.rootLayout
                        }
                        // Reached only when the four earlier lookups succeeded but tv_to_do is
                        // absent; the else branches below name the earlier missing views.
                        missingId = "tvToDo"
                    } else {
                        missingId = "tvContent"
                    }
                } else {
                    missingId = "tvCoinIncome"
                }
            } else {
                missingId = "starBg"
            }
        } else {
            missingId = "ivBg"
        }
        // Every path that does not return ends here; for example, a layout without R.id.star_bg
        // throws with "starBg".
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override
    fun showData(position: Int, itemData: MissionItemData) {
        binding.textB.text = itemData.content
        binding.textA.text = itemData.prize

        // Any other status, including null, matches no branch, so the button keeps the label,
        // background and listener it already had.
        when (itemData.status) {
            "FINISH" -> {
                binding.textC.text = "领取"
                binding.textC.setBackgroundResource(R.drawable.bg_get)
                // A finished mission's click gets only the item, while the other two click
                // handlers also receive this holder.
                CommonUtils.setOnClickListener(binding.textC, MissionTakeRewardClick(itemData))

            }
            "DOING" -> {
                binding.textC.text = "进行中"
                binding.textC.setBackgroundResource(R.drawable.bg_to_do)
                CommonUtils.setOnClickListener(
                    binding.textC, MissionInProgressClick(this, itemData)
                )

            }
            "DEFAULT" -> {
                binding.textC.text = "去完成"
                binding.textC.setBackgroundResource(R.drawable.bg_to_do)
                CommonUtils.setOnClickListener(
                    binding.textC, MissionGoCompleteClick(this, itemData)
                )
            }
        }
    }
}
