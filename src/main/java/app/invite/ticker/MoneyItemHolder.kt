/*
 * Shows one withdraw-amount option in a list row. createView inflates the row and keeps its money
 * TextView for showData to fill, so createView must run before showData.
 */
package app.invite.ticker

import app.list.ViewHolderBase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.invite.earning.model.CountItem
import com.weldeto.haitangjiaoyou.R

class MoneyItemHolder : ViewHolderBase() {
    lateinit var moneyView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_withdraw_num_item, parent, false)
        moneyView = view.findViewById(R.id.money)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // The data must be a CountItem or null, and the value gets the 元 suffix; for example, a
        // value of 50 shows as 50元.
        val moneyItem = data as CountItem?
        moneyView.text = "${moneyItem?.value}元"
    }
}
