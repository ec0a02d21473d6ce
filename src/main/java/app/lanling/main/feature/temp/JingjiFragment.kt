/*
 * Reuses the parent's board request, event handler and adapter, but picks the board from giftType:
 * true asks for "girl", false for "rich". Above the list it places a row of two tabs, each given a
 * click listener built with this fragment.
 */
package app.lanling.main.feature.temp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.feature.temp.JingjiGirlClick
import com.obvovik.lanling.feature.temp.JingjiRichClick

/** The new-year page's contest board, with a girls' and a rich list chosen by [giftType]. */
class JingjiFragment : JifuqiFragment() {
    /** true: the girls' list; false: the rich list. */
    var giftType = true

    /**
     * A getter rather than a stored value, so each refreshData reads the current giftType; e.g.
     * after giftType is set to false, the next request sends board=rich.
     */
    override val boardType get() = if (giftType) "girl" else "rich"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val tabs = LinearLayout(context).apply {
            // Width 0 with weight 1 gives both tabs equal halves of the row.
            addView(TextView(context).apply { text = "女神榜"; setOnClickListener(JingjiGirlClick(this@JingjiFragment)) },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context).apply { text = "富豪榜"; setOnClickListener(JingjiRichClick(this@JingjiFragment)) },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            // The list gets height 0 and weight 1, so it fills whatever height the tabs leave.
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = boardAdapter
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
