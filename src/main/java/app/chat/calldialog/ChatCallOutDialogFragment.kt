/*
 * Shows a dialog offering a video call and a voice call to one user. show() puts the user and the
 * source into the arguments. onViewCreatedSafely copies them into the companion fields, sends the
 * pre-call check request for the user's uid and binds IntimacyCheckHandler. When that handler gets
 * PreCallCheckEvent, it calls initView, which fills in the labels and the click listeners. It
 * later calls handleCallParams for a voice call. currentUser and fromSource live in the companion
 * object, so every instance shares one value, and it holds whatever the last created view stored.
 */
package app.chat.calldialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.base.dialog.BaseFragment
import e.i0.app.config.ApiUrls
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.storage.MmkvStore
import app.request.EventRequestFactory
import app.util.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.videocall.PreCallCheckEvent
import com.obvovik.lanling.feature.chat.fragment.CallOutDismissListener
import com.obvovik.lanling.feature.chat.fragment.CallOutVideoClickListener
import com.obvovik.lanling.feature.chat.fragment.CallOutVideoGiftListener
import com.obvovik.lanling.feature.chat.fragment.CallOutVoiceClickListener
import com.obvovik.lanling.feature.chat.fragment.CallOutVoiceGiftListener
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import kotlin.jvm.internal.Ref

class ChatCallOutDialogFragment : BaseFragment() {


	companion object {

		/**
		 * Null until onViewCreatedSafely finds a User argument. IntimacyCheckHandler and
		 * VideoCallParamsCallback read it, and they do nothing on null.
		 */
		@JvmField
		var currentUser: User?=null

		/**
		 * When this equals "user", initView records entry "profile_dialog" instead of
		 * "chat_dialog", and IntimacyNotEnoughDialog gets true as its last argument.
		 */
		@JvmField
		var fromSource:String?=null

		@JvmStatic
		val TAG: String = ChatCallOutDialogFragment::class.java.simpleName
		/**
		 * IntimacyCheckHandler ignores any CheckIntimacyEvent whose request tag is not this
		 * object.
		 */
		val LOCK = Any()

		@JvmStatic
		fun show(fragmentManager: FragmentManager, user: User, from: String) {
			val args = Bundle()
			args.putSerializable("key_user", user)
			args.putSerializable("from", from)

			// If a fragment is already registered under TAG, it is reused, and only its arguments
			// are replaced before show is called again.
			val fragment: ChatCallOutDialogFragment = if (fragmentManager.findFragmentByTag(TAG) is ChatCallOutDialogFragment) {
				fragmentManager.findFragmentByTag(TAG) as ChatCallOutDialogFragment
			} else {
				ChatCallOutDialogFragment()
			}
			fragment.arguments = args
			fragment.show(fragmentManager, TAG)
		}

		/**
		 * Needs the owner's view to exist, because each requireView call throws otherwise.
		 */
		fun initView(owner:ChatCallOutDialogFragment,data:PreCallCheckEvent){

			// TextUtils.isEmpty is true for both null and "", so either case hides the hint image.
			if (TextUtils.isEmpty(data.videoCall.imageUrl)) {
				CommonUtils.hideView(owner.requireView().findViewById<View>(id.ivVideoHint))
			} else {
				CommonUtils.showView(owner.requireView().findViewById<View>(id.ivVideoHint))
				AvatarBinder.bind(owner.requireView().findViewById<SimpleDraweeView>(id.ivVideoHint), EventRequestFactory.configureImage(ImageRequestConfig.Builder(), data.videoCall.imageUrl, 62, 14))
			}

			val kv = MmkvStore.getUserKv()
			// Defaults to true when the key is absent. If getUserKv returns null, showVideoCall is
			// null, `== true` fails and the video option and divider are hidden.
			val showVideoCall = kv?.getBoolean("key_show_one_to_one_video_chat", true)
			owner.requireView().findViewById<AppCompatTextView>(id.video_call).visibility = if (showVideoCall == true) View.VISIBLE else View.GONE
			owner.requireView().findViewById<View>(id.vLine).visibility = if (showVideoCall == true) View.VISIBLE else View.GONE

			val videocall: String = CommonUtils.getStringRes(R.string.chat_call_action_menu_video)


			val v = data.videoCall.label

			Log.w("BuglyLogUtil", "class: ChatCallOutDialogFragment  ,key: setSpan  ,line: 117")

			// With videocall "Video" and label "5/min", the text is "Video (5/min)". The span runs
			// from index 5 to the end, so " (5/min)" is drawn at 75% size.
			var ss = SpannableString("$videocall ($v)")
			Log.w("BuglyLogUtil", "class: ChatCallOutDialogFragment  ,key: setSpan  ,line: 119")
			// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of the string take the
			// smaller size too.
			ss.setSpan(RelativeSizeSpan(0.75f), videocall.length, ss.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

			val voicecall: String = CommonUtils.getStringRes(R.string.chat_call_action_menu_voice)

			val vs = data.voiceCall.label

			val vss = SpannableString("$voicecall ($vs)")
			Log.w("BuglyLogUtil", "class: ChatCallOutDialogFragment  ,key: setSpan  ,line: 129")

			vss.setSpan(RelativeSizeSpan(0.75f), voicecall.length, vss.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
			owner.requireView().findViewById<AppCompatTextView>(id.video_call).text = ss
			owner.requireView().findViewById<AppCompatTextView>(id.voice_call).text = vss

			val cancel: View = owner.requireView().findViewById(id.cancel)
			CommonUtils.setOnClickListener(cancel, CallOutDismissListener(owner))
			// The listeners receive this shared holder rather than a plain String.
			val entry = Ref.ObjectRef<String>()
			entry.element = "chat_dialog"
			if ("user" == fromSource) {
				entry.element = "profile_dialog"
			}
			var videoCallTV:View = owner.requireView().findViewById(id.video_call)
			// A locked call option gets a gift listener instead of the direct call listener. The
			// voice option below follows the same rule.
			if (!data.videoCall.isLocked) {
				CommonUtils.setOnClickListener(videoCallTV, CallOutVideoClickListener(entry))
			} else {
				CommonUtils.setOnClickListener(videoCallTV, CallOutVideoGiftListener(entry))
			}
			val voiceCallTV:View = owner.requireView().findViewById(id.voice_call)
			if (!data.voiceCall.isLocked) {
				CommonUtils.setOnClickListener(voiceCallTV, CallOutVoiceClickListener(entry))
			} else {
				CommonUtils.setOnClickListener(voiceCallTV, CallOutVoiceGiftListener(entry))
			}

		}

		/**
		 * Opens the voice call once valid call params have been received.
		 */
		fun handleCallParams(owner:ChatCallOutDialogFragment,data:JsonData){
			val callParams = CallParams.fromJson(data)
			// On invalid params, only a failure event is logged, and the dialog stays open.
			if (callParams.isInvalid) {
				CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_call_get_call_param_request_failure"))
			} else {
				val activity = owner.activity
				// If the fragment is detached, the call is not opened and the dialog is not
				// dismissed.
				if (activity != null) {
					Router.getInstance().openVoiceCall(activity, callParams, fromSource, true)
					owner.dismiss()
				}

			}
		}

	}



	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Set in onCreate so the style applies before the dialog window is built.
		setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.chat_call_out_dialog, container, false)
	}

	/**
	 * The request is sent only when the user argument, the "from" string and the uid are all
	 * present. The handler binding below happens either way.
	 */
	override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
		(arguments?.getSerializable("key_user") as? User)?.let { user ->
			currentUser = user
			arguments?.getString("from")?.let { from ->
				fromSource = from

				currentUser?.uid?.let { uid ->

					val jsonEventRequest = EventRequestFactory.buildRequest(uid, "fuid")
					// Typed to PreCallCheckEvent, which IntimacyCheckHandler subscribes to and
					// forwards to initView.
					val callback = JsonEventRequest(jsonEventRequest, PreCallCheckEvent::class.java)
					val params = callback.requestData
					EventRequestFactory.addUrlParam(params,
							ApiUrls.PRE_CALL_CHECK, "toUid", uid, callback)
				}
			}
		}
		// Without this binding, neither PreCallCheckEvent nor CheckIntimacyEvent reaches this
		// dialog's handler.
		AppEventBus.bindContainerAndHandler(this, IntimacyCheckHandler(this))
		// These are the starting labels. initView overwrites both with sized spans once the check
		// result arrives.
		requireView().findViewById<AppCompatTextView>(R.id.video_call).setText(R.string.chat_call_action_menu_video)
		requireView().findViewById<AppCompatTextView>(R.id.voice_call).setText(R.string.call_title)

	}


}
