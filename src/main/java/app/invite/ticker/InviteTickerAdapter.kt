/*
 * Feeds a ViewFlipper2 with one inflated row per string in items, each rendered as HTML through
 * TextViewUtil. Every index gets the same 3000 ms delay, and rows are inflated from the
 * application context without a parent.
 */
package app.invite.ticker

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.room.effect.TextViewUtil
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.widget.flipper.ViewFlipper2

class InviteTickerAdapter : ViewFlipper2.FlipperAdapter<Any>() {

    override fun createView(model: Any): View {
        // Models must be Strings, because any other type throws ClassCastException at this cast.
        val data = model as String
        val view = LayoutInflater.from(CommonUtils.getAppContext()).inflate(R.layout.invite_ontv_item, null, false)
        TextViewUtil.setHtmlText(view.findViewById<TextView>(R.id.invite_flip_text),data,0)
        return view
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getDelay(int: Int): Long {
        return interval
    }

    override fun onDataChanged() {
        items.clear()

    }

    override fun getItem(int: Int): Any {
        return items.get(int)
    }

    val items = mutableListOf<String>()
    val interval = 3000L

}
