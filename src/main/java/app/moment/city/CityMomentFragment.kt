/*
 * Hosts the same-city moment list and a location prompt that replaces the list when location is
 * off or not permitted. onViewCreated builds the list from an adapter, a SameCityMomentListView
 * presenter and its MomentListEventHandler. It also binds CityMomentEventHandler, which writes the
 * public disposable, recommendLoaded and goddessGuideReady fields and calls refreshPermission and
 * showGoddessTaskGuide. updatePermissionLayout runs on resume, on hide and on those events; it
 * switches which of the two views is shown and refreshes the list when asked to reload and
 * location is usable. Tapping the prompt starts a location permission request whose outcomes go to
 * callback objects holding this fragment.
 */
package app.moment.city

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.dialog.BaseFragment
import app.moment.feed.list.MomentListEventHandler
import app.moment.feed.list.SameCityMomentListView
import app.moment.feed.item.UserFeedItem
import app.moment.feed.topic.MomentFeedHolder
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R as AppR
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.moment.data.MomentCityListData
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import io.reactivex.disposables.Disposable
import app.list.MultiTypeAdapter
import app.track.ClickTracker

class CityMomentFragment : BaseFragment() {
    private lateinit var listData: MomentCityListData
    private var presenter: SameCityMomentListView? = null
    /**
     * The current sollatix gift animation subscription. CityMomentEventHandler replaces it, and it
     * is disposed with the view.
     */
    var disposable: Disposable? = null
    /**
     * Set by CityMomentEventHandler when this fragment's recommend list arrives, and read when the
     * sticky guide event comes in.
     */
    var recommendLoaded = false
    /**
     * Set to true by CityMomentEventHandler when the goddess guide event is delivered.
     */
    var goddessGuideReady = false

    /**
     * An identity tag shared with MomentCityListData; the event handler uses it to accept only
     * replies to this fragment's list requests.
     */
    val requestTag: Any = Any()

    override fun onDestroyView() {
        super.onDestroyView()
        // The animation subscription ends with the view, and the cleared field means a later
        // sollatix event starts from null.
        CommonUtils.disposeAll(disposable)
        disposable = null
    }

    override fun onResume() {
        super.onResume()
        // On resume the layout is re-checked without reloading the list.
        updatePermissionLayout(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            updatePermissionLayout(false)
            // The shared sameCityTag is released only if the list presenter was created.
            presenter?.run {
                SameCityMomentListView.sameCityTag.release()
            }
        }
    }

    fun refreshPermission(reload: Boolean) {
        updatePermissionLayout(reload)
    }

    private fun updatePermissionLayout(reload: Boolean) {
        // Returns early when the view or the permission layout is missing.
        view?.findViewById<LinearLayout>(R.id.permission_layout) ?: return

        // Android P and later ask LocationManager directly; older versions read the LOCATION_MODE
        // setting, and any failure there counts as location being off.
        val locationEnable = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            (CommonUtils.getAppContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
                    ?.isLocationEnabled == true
        } else {
            try {
                Settings.Secure.getInt(CommonUtils.getAppContext().contentResolver,
                        Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (ignored: Throwable) {
                }

                false
            }
        }
        // Either fine or coarse location permission is enough.
        val permissionGrant = (ContextCompat.checkSelfPermission(CommonUtils.getAppContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(CommonUtils.getAppContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        // The prompt and the list never show together: the prompt is hidden and the list shown
        // only when location is on and permission is granted. For example, location on with only
        // coarse permission shows the list, while location off shows the prompt whatever the
        // permission.
        requireView().findViewById<LinearLayout>(R.id.permission_layout)
                .visibility = if (locationEnable && !(!permissionGrant)) View.GONE else View.VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                .visibility = if (!locationEnable || (!permissionGrant)) View.GONE else View.VISIBLE

        // The list refreshes only when a caller passes reload=true and location is usable; resume
        // and hide pass false.
        if (locationEnable && permissionGrant && reload) {
            presenter?.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through the fragment's own layoutInflater, not the inflater argument.
        return layoutInflater.inflate(AppR.layout.fragment_city_moment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Item animations are turned off for this list.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = null
        requireView().findViewById<LinearLayout>(R.id.permission_layout)
                .setOnClickListener { onPermissionClick(it) }
        // A new list data object, carrying requestTag, is created for each view.
        listData = MomentCityListData(requestTag)

        // The list is only built while attached to an activity. Its event handler is bound to the
        // lifecycle of this fragment's view.
        activity?.let {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val adapter = MultiTypeAdapter<UserFeedItem>()
            adapter.registerHolder(0, null, MomentFeedHolder::class.java, 20)
            // Binds the shared static sameCityTag to this list; onHiddenChanged releases it.
            SameCityMomentListView.sameCityTag.bind(recyclerView, adapter)
            val listView = SameCityMomentListView(it, listData, adapter, swipeRefreshLayout, recyclerView)
            AppEventBus.bindContainerAndHandler(viewLifecycleOwner, MomentListEventHandler(listView, listData, recyclerView, adapter))
            presenter = listView
            listView.refresh()
        }
        // Hides the SVGA view each time an animation finishes.
        requireView().findViewById<SVGAImageView>(R.id.sollatix_svga).callback = SollatixSvgaCallback(this)
        // Bound to the fragment itself rather than to its view lifecycle, unlike the list handler
        // above.
        AppEventBus.bindContainerAndHandler(this, CityMomentEventHandler(this))

    }

    private fun onPermissionClick(view: View) {
        ClickTracker.trackViewClick(view)
        activity?.let {
            // Requests the default location permission set plus coarse location; the granted,
            // denied and do-not-ask-again outcomes each go to a callback object that holds this
            // fragment.
            Task(it, Permission.defaultLocation).apply {
                addPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                onGranted(CityMomentRequestPermissionGranted(this@CityMomentFragment))
                onDenied(CityMomentRequestPermissionDenied(this@CityMomentFragment))
                onHoldDoNotAskAgain(CityMomentRequestPermissionHold(this@CityMomentFragment))
                request()
            }
        }
    }

    fun showGoddessTaskGuide() {
        // Runs once the activity is resumed; without an activity nothing is scheduled.
        activity?.lifecycleScope?.launchWhenResumed(CityMomentShowGoddessTaskGuide(this))
    }

    /**
     * Returns the comment TextView of the first visible list row, or null when no row is laid out
     * at that position or the row has no such view. It requires the view to exist and the layout
     * manager to be a SafeLinearLayoutManager.
     */
    fun findFirstCommentView(): TextView? {
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as SafeLinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleChildView = requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager?.findViewByPosition(firstVisibleItem)

        return firstVisibleChildView?.findViewById<TextView>(AppR.id.comment)
    }

}
