/*
 * Offers a coin-shortage dialog in the current foreground activity. show builds the dialog from a
 * source label and a coin count. It displays the dialog only when the network is available and the
 * activity is still alive. onViewReady then renders the count into styled HTML text and wires the
 * free-coin, buy and close buttons. The dialog is made non-cancelable, so back presses and outside
 * taps do not dismiss it.
 */
package app.feature.firstcharge

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.newusercharge.CoinLackCloseClick
import com.obvovik.lanling.feature.newusercharge.CoinLackBuyClick
import app.util.CommonUtils
import e.i0.app.init.ActivityHolder
import app.base.dialog.PriorityDialogFragment
import app.request.EventRequestFactory
import app.track.ClickTracker
import app.permission.PermissionUtils.NetworkChecker as NetworkStatus

class CoinLackDialog : PriorityDialogFragment() {
    var from: String = ""
    var coinCount: Int = 0
    companion object {
        fun show(from: String, coinCount: Int) {
            // With no connection, nothing is shown and the call returns silently.
            if (!NetworkStatus.instance.isNetworkAvailable()) {
                return
            }
            val activity = ActivityHolder.getInstance().activity
            // A null, finishing or destroyed activity is skipped as well, so the dialog is only
            // added to a live fragment manager.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val coinLackDialog = CoinLackDialog()
                coinLackDialog.from = from
                coinLackDialog.coinCount = coinCount
                val supportFragmentManager = activity.supportFragmentManager
                coinLackDialog.show(supportFragmentManager, "CoinLackDialog")
            }
        }

        fun onCloseClick(dialog: CoinLackDialog, view: View) {
            ClickTracker.trackViewClick(view)
            dialog.dismissDialog()
        }

    }

    /** The activity the dialog is shown in, null once detached. */
    fun hostActivity(): FragmentActivity? = activity

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps no longer dismiss the dialog; only the wired buttons
        // react.
        getDialog()?.setCancelable(false)
        val tvSubTitle = this.requireView().findViewById<TextView>(R.id.tvSubTitle)
        // Splices coinCount into the markup inside the first red font span, so a count of 50 is
        // rendered as " 50 " in red ahead of the rest of the sentence.
        val source = EventRequestFactory.concat(EventRequestFactory.buildPrefix("您有<font color=\"#DD5C4C\"> "), this.coinCount, " </font>金币可以 <font color=\"#DD5C4C\">免费领取</font>")
        // API 24 and later use the flags overload; the single-argument form is used only on older
        // versions.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(source, 0, null, null) else Html.fromHtml(
            source
        )
        tvSubTitle.text = spanned
        CommonUtils.setOnClickListener(this.requireView().findViewById(R.id.tvFreeCoin), CoinLackCloseClick(this))
        CommonUtils.setOnClickListener(this.requireView().findViewById(R.id.tvNowBuy),CoinLackBuyClick(this))
        requireView().findViewById<View>(R.id.close).setOnClickListener {
            onCloseClick(this,it)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.coin_lack_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a full-screen dim style with no title bar in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }


}
