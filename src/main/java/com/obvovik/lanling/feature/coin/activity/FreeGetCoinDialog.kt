/*
 * Shows a non-cancelable dialog offering free coins, and fetches the data for it through the
 * suspending showBack. showBack requests the remaining coin total and unwraps the data field of
 * the server's BaseResponse into a LeftCoinEntity. It then resumes the caller with that entity, or
 * throws the request's exception. When the result is positive, the count travels through the
 * arguments Bundle: onCreate reads it back and onViewCreated puts it into the description text.
 * Showing the dialog records the current day of year in MMKV, and the get button sends the user to
 * the mission list.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.coin.model.LeftCoinEntity
import com.obvovik.lanling.router.Router
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import org.json.JSONObject
import app.core.base.request.RequestBuilder
import app.storage.MmkvStore
import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import display.AnalyticsManager
import network.RequestCallback
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FreeGetCoinDialog : DialogFragment() {
    companion object {

        /**
         * Bundle key shared by showBack, which writes the coin count, and onCreate, which reads it
         * back.
         */
        const val PARAM_COIN_COUNT = "param_coin_count"

        // Loads the remaining free coins and shows the dialog only when some are left.
        suspend fun showBack(fragmentManager: FragmentManager) =
            suspendCoroutine<LeftCoinEntity> { cont ->
                val builder =
                    RequestBuilder.create(LeftCoinEntity::class.java)
                builder.requestData.requestUrl = ApiUrls.GET_LEFT_TOTAL_COIN
                builder.request.requestHandler =
                    object : RequestCallback {
                        // Receives the LeftCoinEntity returned by processOriginData and resumes
                        // the suspended caller with it.
                        override fun onRequestFinish(data: Any) {
                            cont.resume(data as LeftCoinEntity)
                        }

                        // Runs before onRequestFinish. The raw JSON is parsed as a BaseResponse,
                        // its data field is turned back into JSON text, and that text is parsed
                        // into the builder's response class. IgnoreNotMatch lets fields the class
                        // lacks pass without error.
                        override fun processOriginData(data: Any): Any? {
                            val jsonData = data as JsonData

                            val responseString =
                                JSONObject.wrap(jsonData.rawData).toString()
                            val response =
                                JSON.parseObject(responseString, BaseResponse::class.java)
                            val coinJSONObject = JSONObject.wrap(response.data).toString()
                            return JSON.parseObject(
                                coinJSONObject,
                                builder.responseClass!!,
                                Feature.IgnoreNotMatch
                            )
                        }

                        // Resuming with the exception makes showBack throw it to its caller, so a
                        // failed request shows no dialog.
                        override fun onRequestFail(data: FailData) {
                            cont.resumeWithException(data.getException())
                        }
                    }
                builder.request.enqueue()
            }.let {
                // A result of zero or below ends here without a dialog; a result of 5, for
                // example, goes on and the dialog shows 5.
                if (it.result <= 0) {
                    return@let
                }
                val wrapper = it.result
                val dialog =
                    FreeGetCoinDialog()
                dialog.arguments = Bundle().apply {
                    putInt(PARAM_COIN_COUNT, wrapper)
                }
                dialog.show(fragmentManager, null)
            }
    }

    /**
     * Set in onCreate from the arguments; stays 0 when the dialog was created without them.
     */
    var coinCount: Int = 0

    /** The free-coin offer type the first-charge dialog opens it with. */
    var type: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_free_get_coin, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        // Back presses and outside taps do not close the dialog, so it closes only through dismiss
        // in the button handlers.
        setCancelable(false)
        coinCount = arguments?.getInt(PARAM_COIN_COUNT) ?: 0
    }

    /**
     * Only this show overload records the display. After super.show it stores the day of year
     * under key_last_show_free_day (1 to 366, e.g. 32 for February 1) and tracks the guide event.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        MmkvStore.getDefaultKv().putInt("key_last_show_free_day", day)
        AnalyticsManager.getInstance().trackEvent("taskpage_guide")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClickListener(requireView().findViewById<View>(com.obvovik.lanling.R.id.iDontWant)) {
            dismiss()
        }
        // coinCount is passed as a text format argument of qa_come_on_get_coin, so 5 coins fill
        // the placeholder with "5".
        requireView().findViewById<TextView>(com.obvovik.lanling.R.id.coinDes).text =
            String.format(getString(R.string.qa_come_on_get_coin, coinCount.toString()))
        CommonUtils.setOnClickListener(requireView().findViewById<View>(com.obvovik.lanling.R.id.get)) {
            val router = Router.getInstance()
            val activity = activity
            // Without an attached activity the click does nothing: the dialog stays open and the
            // success event is not tracked.
            if (activity == null) {
                return@setOnClickListener
            }
            router.openMissionList(activity)
            dismiss()
            AnalyticsManager.getInstance().trackEvent("taskpage_guide_success")
        }
    }
}
