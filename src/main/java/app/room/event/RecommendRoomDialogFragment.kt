/*
 * Shows a full-screen dialog that recommends a room owner. onCreate sets the dialog style and
 * onCreateView builds the view binding. onViewReady wires the buttons, registers a bus handler,
 * asks the server for a RecommendRoomEvent and logs an analytics event. bindRoomInfo fills the
 * views from such an event and starts a one-second countdown on the button that dismisses the
 * dialog when it runs out. binding and countdownDisposable are shared by these steps, and
 * onDestroyView releases both.
 */
package app.room.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.event.room.RecommendRoomEvent
import com.obvovik.lanling.feature.room.fragment.LantaRenRecommendEnterClick

import app.base.dialog.PriorityDialogFragment
import e.i0.app.config.ApiUrls
import app.databinding.DraweeButtonBinding
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.request.EventRequestFactory
import app.util.CommonUtils
import display.AnalyticsManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class RecommendRoomDialogFragment : PriorityDialogFragment() {

    companion object {
        val TAG = RecommendRoomDialogFragment::class.java.simpleName

        /**
         * Every view write goes through binding?, so after onDestroyView has cleared binding these
         * writes do nothing. Calling this again replaces the countdown rather than adding a second
         * one.
         */
        fun bindRoomInfo(fragment: RecommendRoomDialogFragment, event: RecommendRoomEvent) {

            val avatarBinder = AvatarBinder.instance

            val config = ImageRequestConfig.Builder()
            config.setUrl(event.user.avatar)
            config.progressiveRendering = true
            config.borderWidth = 4
            config.borderColor = CommonUtils.getColorRes(R.color.user_info_avatar_border)
            // Loads the avatar at 120 by 120 with a 4-wide border into the bound drawee.
            EventRequestFactory.displayImage(config, 120, 120, avatarBinder, fragment.binding?.drawee)

            fragment.binding?.name?.text = event.user.name
            fragment.binding?.userDesc?.text = event.userDesc
            fragment.binding?.desc?.text = event.desc

            // maxCountDownSeconds is in seconds and is scaled to milliseconds; for example, 15
            // becomes 15000 ms from now.
            val countDown = CountDown.fromNow(event.maxCountDownSeconds * 1000L)

            // Disposes any earlier ticker first, so a second event cannot leave two tickers that
            // both rewrite the button and dismiss the dialog.
            CommonUtils.disposeAll(fragment.countdownDisposable)
            // An initial delay of 0 fires the first tick at once, so the button shows the count
            // without waiting a second.
            fragment.countdownDisposable =
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose(CommonUtils::applySchedulers)
                    .subscribe(Consumer {
                        // Each tick checks for expiry first. While time remains, the label shows
                        // the remaining seconds; for example, 9 remaining gives "去看看9".
                        if (countDown.isExpired) {
                            fragment.dismiss()
                        } else {
                            fragment.binding?.button?.text = "去看看${countDown.remainSeconds}"
                        }
                    })
            // The button's tag holds the owner's uid for the click handler that onViewReady sets.
            CommonUtils.setViewTagSimple(fragment.binding?.button, event.user.uid)
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use outside onCreateView goes
     * through a null check.
     */
    internal var binding: DraweeButtonBinding? = null

    val lock = Any()
    /** The tag of this dialog's requests (the lock), as its click handlers name it. */
    val requestTag: Any get() = lock
    /**
     * Sent as the property value of the analytics event tracked in onViewReady; it defaults to an
     * empty string.
     */
    var fromName: String? = ""

    /**
     * The current countdown subscription. bindRoomInfo replaces it and onDestroyView disposes it.
     */
    private var countdownDisposable: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticker so it cannot touch views or dismiss the dialog after the view is gone.
        countdownDisposable?.dispose()
        countdownDisposable = null
        // Dropping the binding releases the view references held past this view's lifetime.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate and bind the required views; a missing one fails with its id name
        val view = layoutInflater.inflate(R.layout.voice_room_recommend_dialog, container, false)
        val drawee = view.findViewById<SimpleDraweeView>(R.id.avatar)
            ?: throw NullPointerException("Missing required view with ID: avatar")
        val button = view.findViewById<Button>(R.id.button)
            ?: throw NullPointerException("Missing required view with ID: button")
        val cancel = view.findViewById<TextView>(R.id.cancel)
            ?: throw NullPointerException("Missing required view with ID: cancel")
        val desc = view.findViewById<TextView>(R.id.desc)
            ?: throw NullPointerException("Missing required view with ID: desc")
        val name = view.findViewById<TextView>(R.id.name)
            ?: throw NullPointerException("Missing required view with ID: name")
        val userDesc = view.findViewById<TextView>(R.id.user_desc)
            ?: throw NullPointerException("Missing required view with ID: userDesc")
        // The layout root is cast to ConstraintLayout, so a layout with any other root type fails
        // here with a ClassCastException.
        binding = DraweeButtonBinding(view as ConstraintLayout, drawee, button, cancel, desc, name, userDesc)
        // binding was assigned on the line above, so this non-null assertion cannot fail.
        return binding!!.rootLayout
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {

        // Registers this fragment as the container of a RecommendRoomEventHandler on the app event
        // bus.
        AppEventBus.bindContainerAndHandler(this, RecommendRoomEventHandler(this))

        binding?.button?.let { button ->
            // Asks for the room of the owner whose uid bindRoomInfo put in the button's tag.
            CommonUtils.setOnClickListener(button, LantaRenRecommendEnterClick(this))
        }
        // Cancel only dismisses the dialog; the countdown stops later, in onDestroyView.
        binding?.cancel?.let { cancel ->
            CommonUtils.setOnClickListener(cancel) { dismiss() }
        }

        // The recommendation request is tagged with a new object, not with lock or requestTag.
        val recommendRequestTag = Any()
        val request = JsonEventRequest(recommendRequestTag, RecommendRoomEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.REQUEST_RECOMMEND_ROOM)
        request.enqueue()


        // Logs that the invite popover was received, with fromName as a property, then flushes the
        // tracker.
        val props = Bundle()
        props.putString("from ", fromName)
        AnalyticsManager.getInstance().tracker?.track("invite_popover_received", props)
        AnalyticsManager.getInstance().flush()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

}
