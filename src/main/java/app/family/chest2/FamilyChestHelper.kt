/*
 * Shows a family's chest entry on a given view. loadChestHome requests the chest home state for
 * the family, and ChestHomeCallback passes the outcome to ChestHomeViewCallback. That callback
 * hides the view on error. On success it shows the claimed or unclaimed coin layout and makes a
 * click open the lottery coin bottom dialog. updateChestCoin later rewrites the coin text, but
 * only while the view is not gone.
 */
package app.family.chest2

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyChestHomeEvent
import com.obvovik.lanling.event.family.FamilyChestUpdateEvent
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog

import e.i0.app.config.ApiUrls

import display.AnalyticsManager
import callback.ResultCallback

object FamilyChestHelper {

    /**
     * One tag object is shared by every chest home request this helper sends.
     */
    val requestTag = Any()

    fun loadChestHome(
        view: View,
        familyId: String,
        fragmentManager: FragmentManager
    ) {
        val callback = ChestHomeViewCallback(view, familyId, fragmentManager)
        val request = JsonEventRequest(requestTag, FamilyChestHomeEvent::class.java)
        val requestData = request.requestData
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.FAMILY_CHEST_HOME)
        requestData.addQueryData("familyId", familyId)
        request.setRequestFinishHandler(ChestHomeCallback(callback))
        request.enqueue()
    }

    /** Shows the family's chest on view: loads its home state. */
    fun bind(view: View, familyId: String, fragmentManager: FragmentManager) = loadChestHome(view, familyId, fragmentManager)

    fun updateChestCoin(familyChest: View, event: FamilyChestUpdateEvent) {
        // A view hidden by a failed load, since onError sets GONE, keeps its old text.
        if (familyChest.visibility == View.GONE) {
            return
        }

        familyChest.findViewById<TextView>(R.id.tvChestCoin).text = "${event.coin} 金币"
    }

    class ChestHomeViewCallback(
        private val view: View,
        private val familyId: String,
        private val fragmentManager: FragmentManager
    ) : ResultCallback<FamilyChestHomeEvent> {

        override fun onError(throwable: Throwable) {
            view.visibility = View.GONE
        }

        override fun onSuccess(data: FamilyChestHomeEvent) {
            view.visibility = View.VISIBLE
            // Exactly one of the two layouts ends up visible. A true showCoinStatus shows
            // receivedGoldCoins with the coin amount, and a false one shows unclaimedGoldCoins.
            if (data.showCoinStatus) {
                view.findViewById<ConstraintLayout>(R.id.receivedGoldCoins).visibility = View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.unclaimedGoldCoins).visibility = View.GONE
                view.findViewById<TextView>(R.id.tvChestCoin).text = "${data.coin} 金币"
            } else {
                view.findViewById<ConstraintLayout>(R.id.unclaimedGoldCoins).visibility = View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.receivedGoldCoins).visibility = View.GONE
            }
            // Each successful load sets the listener again, replacing the one before.
            view.setOnClickListener {
                showChestDialog()
            }
        }

        private fun showChestDialog() {
            val eventParams = Bundle()
            eventParams.putString("family_id", familyId)
            val tracker = AnalyticsManager.getInstance().tracker
            // The click event is logged only when a tracker exists, but the flush runs either way.
            if (tracker != null) {
                tracker.logEvent("family_box_click", eventParams)
            }
            AnalyticsManager.getInstance().flush()
            // The showing flag is set before the dialog is created and shown.
            ChestLotteryCoinBottomDialog.isDialogShowing = true
            val dialogFragment = ChestLotteryCoinBottomDialog()
            val bundle = Bundle()
            bundle.putString("family_id", familyId)
            dialogFragment.arguments = bundle
            dialogFragment.show(
                fragmentManager,
                ChestLotteryCoinBottomDialog::class.java.simpleName
            )
        }
    }
}
