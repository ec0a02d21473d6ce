/*
 * Shows a form for the user's name, phone and shipping address, loads any saved values and saves
 * the edited ones. On create it inflates the form, wires the buttons and text watchers, binds
 * ShippingAddressEventHandler on the app event bus and only then enqueues the fetch of the saved
 * info, so the handler is in place when the response event arrives. All three fields share one
 * watcher that re-checks the form after every edit. The save tap sends the trimmed fields as query
 * data and closes the screen only when the server answers with a true "data" flag.
 */
package com.obvovik.lanling.feature.chat.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.chat.intimacy.ReceiveInfoEvent

import app.core.base.request.RequestBuilder
import e.i0.app.init.ToastHelper
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.databinding.EditFormBinding
import app.chat.event.ShippingAddressEventHandler
import app.util.CommonUtils

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.util.ext.createLazy

class ShippingAddressActivity : ToolbarActivity() {

    /**
     * Tag attached to the receive-info request; a fresh Any is created for each activity instance.
     */
    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // Reading viewBinding here triggers the lazy inflation, so the views exist before any
        // listener is attached.
        setContentView(viewBinding.root)
        initToolbar()
        title = "填写收货信息"

        viewBinding.apply {
            // Unlocks the fields so saved info can be edited, then puts the cursor and the soft
            // keyboard on the name field.
            CommonUtils.setOnClickListener(tvUpdate) {
                setFormEnabled(true)
                etName.requestFocus()
                KeyboardUtils.showSoftInput(etName)
            }

            // One shared watcher for all three fields, so editing any one of them re-checks all
            // three.
            etName.addTextChangedListener(addressTextWatcher)
            etMobile.addTextChangedListener(addressTextWatcher)
            etAddress.addTextChangedListener(addressTextWatcher)

            CommonUtils.setOnClickListener(tvSaveAddress) {
                // Values are trimmed again at send time; the button is only enabled while all
                // three are non-empty after trimming.
                val name = etName.text.toString().trim()
                val phone = etMobile.text.toString().trim()
                val address = etAddress.text.toString().trim()
                val builder = RequestBuilder.create(JsonData::class.java)
                builder.requestData.setRequestUrl(ApiUrls.SAVE_RECEIVE_INFO)
                builder.requestData.addQueryData("userName", name)
                builder.requestData.addQueryData("phone", phone)
                builder.requestData.addQueryData("address", address)
                builder.request.setRequestHandler(object : RequestDefaultHandler<JsonData, JsonData>() {

                    override fun processOriginData(originData: JsonData): JsonData {
                        // Only a boolean true "data" counts as success; false or a missing key
                        // leaves the screen open with no toast.
                        if (originData.optBoolean("data")) {
                            CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("chat_address_submit"))
                            ToastHelper.getInstance().showToast("地址保存成功，示例应用消息小助手将会同步奖品发放物流信息，及时关注哦", true)
                            finish()
                        }
                        return originData
                    }

                    // A failed request only shows a toast, so the form and its input stay on
                    // screen for a retry.
                    override fun onRequestFail(failData: FailData?) {
                        ToastHelper.getInstance().showToast("地址保存失败，请检查网络后重试", true)
                    }
                })
                builder.request.enqueue()
            }

            AppEventBus.bindContainerAndHandler(this@ShippingAddressActivity, ShippingAddressEventHandler(this@ShippingAddressActivity))
            val request = JsonEventRequest(requestTag, ReceiveInfoEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.RECEIVE_INFO)
            request.enqueue()
        }

    }

    /**
     * Enabling also shows tvUpdate; disabling turns off the save button but leaves tvUpdate's
     * visibility as it is.
     */
    private fun setFormEnabled(enabled: Boolean) {
        viewBinding.run {
            etAddress.isEnabled = enabled
            etMobile.isEnabled = enabled
            etName.isEnabled = enabled
            if (enabled) {
                tvUpdate.visibility = View.VISIBLE
            } else {
                tvSaveAddress.isEnabled = false
            }
        }
    }

    // Inflates the layout and binds its views, failing on the first one that is missing
    val viewBinding: EditFormBinding by createLazy {
        val view = layoutInflater.inflate(R.layout.activity_shipping_address, null, false)
        val etAddress = view.findViewById<EditText>(R.id.etAddress)
                ?: throw NullPointerException("Missing required view with ID: etAddress")
        val etMobile = view.findViewById<EditText>(R.id.etMobile)
                ?: throw NullPointerException("Missing required view with ID: etMobile")
        val etName = view.findViewById<EditText>(R.id.etName)
                ?: throw NullPointerException("Missing required view with ID: etName")
        val tvSaveAddress = view.findViewById<TextView>(R.id.tvSaveAddress)
                ?: throw NullPointerException("Missing required view with ID: tvSaveAddress")
        val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)
                ?: throw NullPointerException("Missing required view with ID: tvUpdate")
        EditFormBinding(view as LinearLayout, etAddress, etMobile, etName, tvSaveAddress, tvUpdate)
    }

    /**
     * Enables saving only when every field has text after trimming; for example, a name of "  "
     * trims to "", so save is disabled and tvUpdate is hidden.
     */
    private fun refreshSubmitState() {
        val name = viewBinding.etName.text.toString().trim()
        val phone = viewBinding.etMobile.text.toString().trim()
        val address = viewBinding.etAddress.text.toString().trim()
        if(name.isNotEmpty() && phone.isNotEmpty() && address.isNotEmpty()) {
            viewBinding.tvSaveAddress.isClickable = true
            viewBinding.tvSaveAddress.isEnabled = true
            viewBinding.tvUpdate.visibility = View.VISIBLE
        } else {
            viewBinding.tvSaveAddress.isClickable = false
            viewBinding.tvSaveAddress.isEnabled = false
            viewBinding.tvUpdate.visibility = View.GONE
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    val addressTextWatcher = object : TextWatcher {

        override fun afterTextChanged(p0: Editable?) {
            refreshSubmitState()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    companion object {
        /**
         * Exposes the binding and the private setFormEnabled to code outside this class that holds
         * an instance.
         */
        fun peekViewBinding(activity: ShippingAddressActivity): EditFormBinding = activity.viewBinding

        fun setFormEnabled(activity: ShippingAddressActivity, enabled: Boolean) = activity.setFormEnabled(enabled)
    }
}
