/*
 * Shows the nearby-users list and swaps it for a permission prompt whenever location can't be
 * used. The location check runs when the view is created and again on every resume. onViewCreated
 * connects the adapter, the NearbyUserListHelper (kept as presenter), the event handlers, a week
 * star board request and a scroll listener. resetPresenterState resets that helper and clears
 * visibleIds.
 */
package com.obvovik.lanling.feature.fate

import android.Manifest
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.board.MainFateWeekStarBoardTop3Event
import com.obvovik.lanling.event.main.FateNearbyRequestPermisionEvent

import app.util.CommonUtils
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.databinding.RefreshListBinding
import app.fate.main.NearbyEventHandler
import app.fate.main.NearbyListScrollListener
import fate.list.NearbyUserViewHolder
import fate.list.event.NearbyUserEventHandler
import fate.list.event.NearbyUserListHelper
import fate.list.request.NearbyUserListRequest
import app.track.ClickTracker
import app.list.MultiTypeAdapter

import java.util.HashSet
import app.util.ext.createLazy

class MainFateNearbyFragment : BaseFragment() {

    override fun onResume() {
        super.onResume()
        refreshLocationState()
    }

    fun refreshLocationState() {
        // On API 28 and above, this asks LocationManager.isLocationEnabled; a missing service
        // counts as off. Older versions read Settings.Secure.LOCATION_MODE instead, and any
        // exception there is printed and treated as off.
        val locationOpened = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager = CommonUtils.getAppContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            locationManager?.isLocationEnabled == true
        } else {
            runCatching {
                Settings.Secure.getInt(
                    CommonUtils.getAppContext().contentResolver,
                    Settings.Secure.LOCATION_MODE
                ) != Settings.Secure.LOCATION_MODE_OFF
            }.getOrElse {
                try {
                    it.printStackTrace()
                } catch (ex: Throwable) {
                }
                false
            }
        }

        // This is true when either the fine or the coarse permission is granted. For example, fine
        // denied and coarse granted makes the inner && false, so .not() gives true.
        val permission =
            (ContextCompat.checkSelfPermission(CommonUtils.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(CommonUtils.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED).not()
        // The list is shown only when location is on and a location permission is granted
        val finalPermission = (locationOpened && permission)

        // view is null before onCreateView and after the view is destroyed, so the safe calls skip
        // the update then.
        view?.findViewById<View>(com.obvovik.lanling.R.id.permission_layout)?.let {
            // The prompt and the list always get opposite visibility, so exactly one of them is
            // shown.
            CommonUtils.setViewGoneOrVisible(it, !finalPermission)
        }
        view?.findViewById<RecyclerView>(com.obvovik.lanling.R.id.recyclerview)?.let {
            CommonUtils.setViewGoneOrVisible(it, finalPermission)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLocationState()
        viewBinding.permissionLayout.permissionButton.setOnClickListener {
            ClickTracker.track(it)
            FateNearbyRequestPermisionEvent().post()
        }
        // This handler is bound to the fragment, while the list handler below is bound to the
        // context.
        AppEventBus.bindContainerAndHandler(this, NearbyEventHandler(this))
        val request = NearbyUserListRequest()
        // Without an activity the list setup is skipped and presenter stays null, so
        // resetPresenterState then only clears visibleIds.
        if (activity != null) {
            val refreshLayout: SwipeRefreshLayout =
                viewBinding.swipeRefreshLayout
            val recyclerView: RecyclerView = viewBinding.recyclerview
            val adapter = MultiTypeAdapter<MainFateNearbyUserItem>()
            adapter.register(
                0,
                null,
                NearbyUserViewHolder::class.java,
                20
            )
            val helper = NearbyUserListHelper(
                requireContext(), request, adapter, refreshLayout, recyclerView
            )
            AppEventBus.bindContainerAndHandler(
                requireContext(), NearbyUserEventHandler(
                    helper, request, adapter
                )
            )
            // The helper is stored so resetPresenterState can reset it later.
            presenter = helper
        }
        // This requests WEEK_STAR_BOARD_URL with the fragment's lock object and the
        // MainFateWeekStarBoardTop3Event class. It runs even when the list setup was skipped.
        val weekStarRequest = JsonEventRequest(lock, MainFateWeekStarBoardTop3Event::class.java)
        weekStarRequest.requestData.requestUrl = ApiUrls.WEEK_STAR_BOARD_URL
        weekStarRequest.enqueue()
        viewBinding.recyclerview.addOnScrollListener(NearbyListScrollListener(this))
    }

    val viewBinding: RefreshListBinding by createLazy {
        RefreshListBinding.inflate(
            layoutInflater
        )
    }
    private var presenter: NearbyUserListHelper? = null
    val lock = Any()
    /**
     * The set is never filled here; its only use in this class is being cleared by
     * resetPresenterState.
     */
    var visibleIds = HashSet<Int>()

    companion object {

        // @JvmStatic lets Java callers invoke this as a static method of MainFateNearbyFragment.
        @JvmStatic
        fun resetPresenterState(fragment: MainFateNearbyFragment) {
            fragment.presenter?.reset()
            fragment.visibleIds.clear()
        }
    }
}
