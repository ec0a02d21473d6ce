/*
 * Second registration screen. It inflates its layout, wires the back, avatar, tip and next clicks,
 * and binds RegisterSecondEventHandler to itself on the event bus. requestTag is a fresh object
 * for each instance, so the handler's tag checks let through only responses to this fragment's
 * requests. Location goes through a permission Task whose callbacks receive the fragment. The
 * companion helpers start system locating with LocationAddressConsumer, whose address request the
 * handler's AddressEvent case answers, and track the city-confirm result.
 */
package app.register.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.register.RegisterFirstNextButtonClickEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.register.fragment.BackClickListener
import com.obvovik.lanling.feature.register.fragment.AvatarClickListener
import com.obvovik.lanling.feature.register.fragment.AvatarTipClickListener
import com.obvovik.lanling.feature.register.fragment.RegisterSecondSubmitClick
import com.obvovik.lanling.feature.register.fragment.RegisterSecondLocationGranted
import com.obvovik.lanling.feature.register.fragment.RegisterSecondLocationDenied
import com.obvovik.lanling.feature.register.fragment.LocationHoldAction

import app.util.CommonUtils
import app.location.SystemLocator
import display.AnalyticsManager
import app.base.dialog.BaseFragment
import io.reactivex.disposables.Disposable

class RegisterSecondFragment : BaseFragment() {
    /**
     * Set by the handler to the Disposable of the avatar upload chain.
     */
    var avatarSubscription: Disposable? = null
    /**
     * Set by the handler when the first screen's next button is clicked.
     */
    var firstNextClickEvent: RegisterFirstNextButtonClickEvent? = null
    /**
     * Compared only by identity, so two fragments never share a tag.
     */
    val requestTag = Any()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.register_second_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view is the view just returned from onCreateView, so these !! lookups hold as long
        // as the layout has these ids.
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.back)!!, BackClickListener())

        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.avatar)!!, AvatarClickListener())
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.avatar_upload_tip)!!, AvatarTipClickListener())

        CommonUtils.setOnClickListener(this.view?.findViewById<View>(R.id.next)!!, RegisterSecondSubmitClick(this))

        AppEventBus.bindContainerAndHandler(this, RegisterSecondEventHandler(this))
    }

    /**
     * Returns without asking when the fragment has no activity.
     */
    override fun requestLocation(allowToast: Boolean) {
        val activity = this.activity ?: return
        val task = Task(activity, Permission.defaultLocation)
        // Adds fine location to the default location permissions before the request.
        task.addPermissions("android.permission.ACCESS_FINE_LOCATION")
        task.onGranted(RegisterSecondLocationGranted(this))
        task.onDenied(RegisterSecondLocationDenied(this))
        task.onHoldDoNotAskAgain(LocationHoldAction(this))
        task.request()
    }

    companion object {
        val TAG = RegisterSecondFragment::class.java.simpleName

        /**
         * Tracks whether the city was confirmed and flushes the tracker right away.
         */
        fun reportCityConfirm(r: RegisterSecondFragment, granted: Boolean) {
            val extras = Bundle()
            extras.putBoolean("granted", granted)
            AnalyticsManager.getInstance().tracker?.track("register_city_confirm", extras)
            AnalyticsManager.getInstance().flush()
        }

        fun requestCityLocation(r: RegisterSecondFragment) {
            // The consumer keeps the fragment so its address request carries that fragment's
            // requestTag.
            val consumer = LocationAddressConsumer(r)
            val systemLocator = SystemLocator()
            systemLocator.startLocating(consumer)
        }
    }

}
