/*
 * Drives the screen where a user applies for goddess status. On each start it requests the
 * applicant conditions, and GoddessApplyEventHandler, bound to the bus in onCreate, caches the
 * reply in applicantConditions and updates the views. Picking a photo opens the media selector,
 * and the handler uploads the result and stores its URL in photoUrl. The apply button reads both
 * fields to pick one of three dialogs, and only the qualifying dialog posts the apply request,
 * whose reply goes back through the handler to updateApplyButton. Requests are tagged with lock so
 * the handler can ignore replies meant for other screens.
 */
package app.goddess.apply

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.goddess.GoddessApplicantConditionsEvent
import com.obvovik.lanling.event.goddess.GoddessApplyEvent
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.base.dialog.ToolbarActivity
import e.i0.app.config.ApiUrls
import app.user.UserSession.Companion.CurrentUserHolder
import com.obvovik.lanling.media.selector.MediaSelectorInputChooseBean
import com.obvovik.lanling.media.selector.matisse.MediaMatisseActivity as MediaSelectorActivity

class GoddessApplyActivity : ToolbarActivity() {
    /**
     * Tag object passed to every request this screen sends; the handler drops condition and apply
     * events whose tag is not this instance.
     */
    val lock = Any()
    /**
     * Null until the first conditions reply arrives, so a tap before then sees neither photoPassed
     * nor verified as set.
     */
    var applicantConditions: GoddessApplicantConditionsEvent? = null
    /**
     * URL of the uploaded photo, set only by the handler's upload callback; null or empty means no
     * photo has been uploaded since the screen opened.
     */
    var photoUrl: String? = null
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.goddess_apply_activity)
        initToolbar()
        title = getString(R.string.goddess_apply_title)
        //注册事件监听器
        CommonUtils.setOnClickListener(findViewById<AppCompatTextView>(LanlingR.id.verify_status)) {
            // Disabled so repeated taps cannot open verification twice; the next conditions reply
            // enables it again only while the user is still unverified.
            it.isEnabled = false
            Router.instance.openVerifyHumanWrapper(this, "apply_to_be_goddess")
        }
        //注册事件监听器
        CommonUtils.setOnClickListener(findViewById<SimpleDraweeView>(LanlingR.id.click_photo)) {
            val intent = Intent(this, MediaSelectorActivity::class.java)
            // The handler reacts only to selector results with fromType 10 and type "image", the
            // same values passed here, so changing either one here means changing the handler too.
            MediaSelectorInputChooseBean.Builder()
                    .startActivityForResultInBean(Router.getInstance(),
                            this,
                            Router.REQUEST_CODE_0,
                            intent,
                            false,
                            false,
                            1,
                            10,
                            "image")
        }
        //申请按钮
        CommonUtils.setOnClickListener(findViewById<ImageView>(LanlingR.id.apply_button)) { view ->
            view.isEnabled = false
            // The button stays disabled while a dialog is open, and each branch's dismiss listener
            // turns it back on. Branches are tried in order: a non-empty photoUrl with photoPassed
            // false takes the first; no photo, or verified true, takes the second; everything else
            // takes the third, including an uploaded photo while applicantConditions is still
            // null.
            when {
                photoUrl.isNullOrEmpty().not() && applicantConditions?.photoPassed == false -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("提示")
                    builder.setMessage("头像还未通过审核，无法提交")
                    builder.setPositiveButton("取消") { dialog, _ -> dialog.dismiss() }
                    builder.setNegativeButton("重新上传") { _, _ ->
                        val intent = Intent(this, MediaSelectorActivity::class.java)
                        MediaSelectorInputChooseBean.Builder()
                                .startActivityForResultInBean(Router.getInstance(),
                                        this,
                                        Router.REQUEST_CODE_0,
                                        intent,
                                        false,
                                        false,
                                        1,
                                        10,
                                        "image")
                    }
                    builder.setOnDismissListener {
                        view.isEnabled = true
                    }
                    builder.show().setColor()
                }
                photoUrl.isNullOrEmpty() || applicantConditions?.verified == true -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("提示")
                    builder.setMessage("你符合申请女神的条件，即将申请女神")
                    builder.setPositiveButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    builder.setNegativeButton("申请") { _, _ ->
                        val one = CurrentUserHolder.user?.selfie ?: ""
                        // When the user's stored selfie is empty, the request also sends it as
                        // curr_selfie, with use_default false; otherwise only the candidate photo
                        // is sent. Either reply comes back as a GoddessApplyEvent under the lock
                        // tag.
                        if (one.isNotEmpty()) {
                            request<GoddessApplyEvent> {
                                requestTag(lock)
                                requestUrl(ApiUrls.GODDESS_APPLY)
                                params {
                                    "candidate_selfie" to photoUrl.notNull()
                                }
                                postAndWithEventPosted()
                            }
                        } else {
                            request<GoddessApplyEvent> {
                                requestTag(lock)
                                requestUrl(ApiUrls.GODDESS_APPLY)
                                params {
                                    "candidate_selfie" to photoUrl.notNull()
                                    "curr_selfie" to one
                                    "use_default" to false
                                }
                                postAndWithEventPosted()
                            }
                        }
                    }
                    builder.setOnDismissListener {
                        view.isEnabled = true
                    }
                    builder.show().setColor()
                }
                else -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("提示")
                    builder.setMessage("无法符合申请女神的条件，将无法申请")
                    builder.setPositiveButton("知道了"){dialog, _ -> dialog.dismiss()}
                    builder.setOnDismissListener {
                        view.isEnabled = true
                    }
                    builder.show().setColor()
                }
            }
        }
        AppEventBus.bindContainerAndHandler(this, GoddessApplyEventHandler(this))
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("goddess_page_enter"))
    }

    /**
     * Runs on every start, including the return from verification or the media selector, so the
     * conditions and the button state are refreshed each time.
     */
    override fun onStartSafelyAfterAppFinishInit(firstTime: Boolean) {
        super.onStartSafelyAfterAppFinishInit(firstTime)
        val request = JsonEventRequest(lock, GoddessApplicantConditionsEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GODDESS_APPLICANT_CONDITIONS)
        request.enqueue()
    }

    /**
     * Only "initialState" leaves the button clickable. "reviewing" and "pass" get their own
     * images, and any other status, for example "reject", shows the not-pass image with the button
     * disabled.
     */
    fun updateApplyButton(reviewStatus: String) {
        with(findViewById<ImageView>(LanlingR.id.apply_button)) {
            isEnabled = reviewStatus == "initialState"
            setImageResource(when (reviewStatus) {
                "initialState" -> R.drawable.goddess_apply_button_apply
                "reviewing" -> R.drawable.goddess_apply_button_reviewing
                "pass" -> R.drawable.goddess_apply_button_pass
                else -> R.drawable.goddess_apply_button_not_pass
            })
        }

    }

    companion object {
        /** The not-verified dialog's confirm: opens the liveness verification, as the verify link does. */
        fun onApplyDialogConfirm(activity: GoddessApplyActivity, dialog: DialogInterface, which: Int) {
            Router.instance.openVerifyHumanWrapper(activity, "apply_to_be_goddess")
        }

        fun onDialogDismiss(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

}
