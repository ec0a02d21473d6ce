package fate.notice

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.obvovik.lanling.widget.flipper.ViewFlipper2
import com.weldeto.haitangjiaoyou.R

/**
 * Feeds the fate page's on-TV flipper. Each view carries its broadcast as keyed tag 24, which the
 * page reads to decide on the background animation; each item stays for its own duration.
 */
class OnTvFlipperAdapter(private val fragment: Fragment) : ViewFlipper2.FlipperAdapter<HeadFrameBroadcast>() {

    val items = mutableListOf<HeadFrameBroadcast>()

    override fun getCount(): Int = items.size

    // The items are replaced by TVListEvent, so the end of a pass changes nothing here.
    override fun onDataChanged() {}

    override fun getItem(position: Int): HeadFrameBroadcast = items[position]

    override fun createView(item: HeadFrameBroadcast): View {
        val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.item_main_fate_on_tv, null, false)
        TextViewUtil.setHtmlText(view.findViewById<TextView>(R.id.on_tv_text), item.content, 0)
        CommonUtils.setTagWithKeyAndIndex(view, 24, item)
        return view
    }

    override fun getDelay(position: Int): Long? = items.getOrNull(position)?.let { it.duration * 1000L }
}
