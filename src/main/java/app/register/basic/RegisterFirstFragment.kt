/*
 * Drives the first registration step: sex, nickname, birthday, avatar and invite code, with a next
 * button that is enabled only once these are filled in. onViewCreated reads the login type and any
 * name and avatar from the activity intent, then wires the widgets and binds an event-bus handler
 * to the fragment. Sex selection feeds updateSexSelection and onSexConfirmed, which may request a
 * random avatar and name under the per-sex tags. Avatar uploads write the resulting URL into both
 * per-sex fields, and every change ends in updateNextButton.
 */
package app.register.basic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.track.ClickTracker
import app.upload.UploadListener
import app.upload.UploadParam
import e.i0.app.init.ToastHelper
import app.location.SystemLocator
import app.register.RegisterConfig
import app.register.RegisterRequests
import app.image.AvatarBinder
import app.image.ImageRequestConfig
import app.base.dialog.BaseFragment
import app.dialog.list.DatePickerDialog
import app.dialog.list.text.SimpleTextWatcher
import app.moment.photo.CollectionUtils
import app.util.CommonUtils
import cn.net.shoot.sharetracesdk.ShareTrace
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as ModuleR
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.util.upload.UploadCategory
import io.reactivex.Single
import executor.MainHandler
import display.AnalyticsManager
import java.io.File
import java.util.Calendar
import java.util.Date

class RegisterFirstFragment : BaseFragment() {
    // 1985-01-01 00:00 (UTC+8)
    private val defaultMaleBirthday: Long = 473356800000L
    // 1998-01-01 00:00 (UTC+8)
    private val defaultFemaleBirthday: Long = 883584000000L
    /**
     * Overwritten in onViewCreated from the intent, where a missing extra defaults to "cellphone".
     * Most branches treat "cellphone" and "oneclick_cellphone" alike.
     */
    var loginType: String = ""
    /**
     * A non-empty URL for the selected sex is one of the conditions for enabling the next button.
     * Both fields are cleared in onViewCreated unless a non-phone login supplied an avatar, and
     * uploads then set both to the same URL.
     */
    var maleAvatarUrl: String = "https://media.example/prod/icon/head/headpic1.png"
    var femaleAvatarUrl: String = "https://media.example/prod/icon/head/headpic1.png"
    var wechatBound: Boolean = false
    /**
     * Makes sure the toast saying sex cannot be changed appears only on the first confirmation.
     */
    private var sexToastShown: Boolean = false
    private val nameTextWatcher = NameTextWatcher()
    /**
     * True once an avatar came from the intent or an upload finished, which stops onSexConfirmed
     * from requesting a random avatar.
     */
    private var avatarSelected: Boolean = false
    /**
     * Shared tag for the profile update and the location address request, so replies can be
     * matched to this fragment.
     */
    val requestTag: Any = Any()
    /**
     * Per-sex tags let random name and avatar requests for each sex be told apart.
     */
    val maleTag: Any = Any()
    val femaleTag: Any = Any()
    private var profileInfo: RegisterConfig? = null
    private var hasTracked: Boolean = false
    /**
     * Created lazily on the first birthday tap and then reused, with its date listener replaced on
     * each tap.
     */
    var presenter: DatePickerDialog? = null
    /**
     * Set once the user has chosen a date, so later sex changes no longer overwrite the birthday
     * with the default.
     */
    private var birthdayPicked: Boolean = false

    /**
     * Recomputes the next button's enabled state from the widgets and avatar fields. It runs after
     * sex, name, birthday and avatar changes.
     */
    fun updateNextButton() {
        // Uses isSelected, which updateSexSelection sets, rather than the radio group's checked
        // state.
        val checkedId = view?.findViewById<RadioButton>(ModuleR.id.sex_male)?.isSelected == true || view?.findViewById<RadioButton>(ModuleR.id.sex_female)?.isSelected == true

        val nameSet = (view?.findViewById<EmojiEditText>(ModuleR.id.name_edit_text)?.text?.length ?: 0) > 0

        val birthSet = (view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)?.text?.length ?: 0) > 0

        // Each flag is true when that sex is not selected or has no avatar URL. Negating their AND
        // needs a selected sex whose URL is non-empty. For example, female selected with
        // femaleAvatarUrl empty makes both flags true, so the button stays disabled.
        val sexDirty = (view?.findViewById<RadioButton>(ModuleR.id.sex_male)?.isSelected != true || TextUtils.isEmpty(this.maleAvatarUrl))
        val sexDirtyResult = (view?.findViewById<RadioButton>(ModuleR.id.sex_female)?.isSelected != true || TextUtils.isEmpty(this.femaleAvatarUrl))

        var checkResult = checkedId && nameSet
        checkResult = checkResult && birthSet
        checkResult = checkResult && (sexDirty && sexDirtyResult).not()

        view?.findViewById<Button>(ModuleR.id.next)?.isEnabled = checkResult
    }

    override fun onViewCreated(createdView: View, savedInstanceState: Bundle?) {
        view?.findViewById<ImageButton>(ModuleR.id.back)?.let {
            CommonUtils.setOnClickListener(it) {
                activity?.finish()
            }
        }
        // This non-null assertion throws if the view is not attached yet.
        view?.findViewById<ImageButton>(ModuleR.id.back)!!.isFocusable = false

        view?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_female)?.let {
            CommonUtils.setOnClickListener(it) {}
        }

        view?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_male)?.let {
            CommonUtils.setOnClickListener(it) {}
        }

        view?.findViewById<RadioGroup>(ModuleR.id.sex_radio_group)!!.setOnCheckedChangeListener { group, checkedId ->
            onSexChecked(this, group, checkedId)
        }
        view?.findViewById<TextView>(ModuleR.id.name_random_button)?.let {
            CommonUtils.setOnClickListener(it) {
                // Random names follow the female selection: any other state, including no
                // selection, asks for a MAN name.
                val checkedId = view?.findViewById<RadioButton>(ModuleR.id.sex_female)?.isSelected == true

                RegisterRequests.requestRandomName(
                    if (checkedId) this.femaleTag else this.maleTag, if (checkedId) "WOMAN" else "MAN")
            }
        }
        view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)?.let {
            CommonUtils.setOnClickListener(it) {
                // A fresh Calendar on each tap means the picked date is set on the current time's
                // instance before it is formatted.
                val calendar = Calendar.getInstance()
                if (this.presenter == null) {
                    this.presenter = DatePickerDialog(this.requireActivity())
                }

                this.presenter?.onDateSetListener = { year, month, day ->
                    onBirthdaySet(this, calendar, year, month, day)
                }

                this.presenter?.show()
            }
        }
        view?.findViewById<Button>(ModuleR.id.next)?.let {
            CommonUtils.setOnClickListener(it) {
                val inviteCode = view?.findViewById<EmojiEditText>(ModuleR.id.invite_code_edit_text)?.text.toString()
                submitInfo(this, inviteCode)
            }
        }
        AppEventBus.bindContainerAndHandler(this, RegisterProfileEventHandler(this))
        // Missing intent extras become empty strings, except the login type, which falls back to
        // "cellphone".
        val name = activity?.intent?.getStringExtra("key_name") ?: ""
        val avatar = activity?.intent?.getStringExtra("key_avatar") ?: ""
        val loginType = activity?.intent?.getStringExtra("key_login_type") ?: "cellphone"
        this.loginType = loginType

        // Phone logins only get the name filled when one was passed in. Other logins always
        // overwrite the field, even with an empty string.
        if ((!TextUtils.isEmpty(name))
            || (this.loginType != "cellphone" && this.loginType != "oneclick_cellphone")) {
            view?.findViewById<EmojiEditText>(ModuleR.id.name_edit_text)!!.setText(name)
        }

        // Only non-phone logins with an avatar show it in the male view right away. The same URL
        // is then downloaded, checked by isValidFile and uploaded inside the map step. The chain's
        // Unit result is discarded and errors are only printed.
        if (!TextUtils.isEmpty(avatar) &&
            (this.loginType != "cellphone") &&
            (this.loginType != "oneclick_cellphone")) {
            val maleAvatarView = activity?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_male)
            val builder = ImageRequestConfig.Builder()
            builder.useLocalPlaceholder = true
            builder.setUrl(avatar)
            builder.setWidth(96)
            builder.setHeight(96)
            builder.radius = CommonUtils.dpToPx(8).toFloat()
            AvatarBinder.bind(maleAvatarView, builder.build())
            Single.create<File> { emitter ->
                CollectionUtils.downloadTo(avatar, emitter)
            }.compose {
                CommonUtils.applySchedulers(it)
            }.filter {
                isValidFile(it)
            }.map {
                uploadAvatarFile(this, it)
            }.subscribe({ ignoreUnit(it) }, { logLocationError(it) })
            // Set right after the chain starts, before the upload has finished, so no random
            // avatar is requested for this login.
            this.avatarSelected = true
        } else {
            // Emptying both URLs keeps the next button disabled until an upload or other source
            // fills them.
            this.maleAvatarUrl = ""
            this.femaleAvatarUrl = ""
        }

        if (this.profileInfo == null) {
            this.profileInfo = RegisterConfig()
        }

        // For phone logins whose config is not type A, a sex is preselected. With registerData
        // "type_b", MAN is confirmed and the default male birthday shown without selecting a radio
        // button. Otherwise the male radio is checked and the MAN selection applied directly.
        if ((this.loginType == "cellphone")
            || (this.loginType == "oneclick_cellphone")) {
            if ((this.profileInfo?.isTypeA() != true)) {
                if (this.profileInfo?.registerData == "type_b") {
                    onSexConfirmed("MAN")
                    view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)!!.setText(CollectionUtils.formatDate(Date(this.defaultMaleBirthday)))
                } else {
                    view?.findViewById<RadioButton>(ModuleR.id.sex_male)!!.isChecked = true
                    updateSexSelection("MAN")
                }
            }
        }
        ShareTrace.getInstallTrace(InstallTraceCallback(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.register_first_fragment, container, false)
    }

    /**
     * Removes the watcher that onFirstVisible added to the name field.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<EmojiEditText>(ModuleR.id.name_edit_text)?.removeTextChangedListener(this.nameTextWatcher)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // hasTracked limits the page-entry analytics event to one per fragment instance, and the
        // flush sends it right away.
        if (isVisible && !this.hasTracked) {
            this.hasTracked = true

            val loginType = activity?.intent?.getStringExtra("key_login_type") ?: ""
            val bundle = Bundle()
            bundle.putString("loginType", loginType)
            bundle.putString("deviceId", SmAntiFraud.getDeviceId())
            AnalyticsManager.getInstance().tracker?.logEvent("enter_register_basic_page", bundle)

            AnalyticsManager.getInstance().flush()
        }
    }

    override fun onFirstVisible(isFirstVisible: Boolean) {
        view?.findViewById<EmojiEditText>(ModuleR.id.name_edit_text)?.addTextChangedListener(this.nameTextWatcher)
    }

    /**
     * Marks the given sex as selected and the other as unselected. If the user has not picked a
     * date and the config is not type A, it shows that sex's default birthday. Any string other
     * than MAN or WOMAN changes no selection but still reaches onSexConfirmed.
     */
    fun updateSexSelection(sex: String) {
        if ("MAN" == sex) {
            view?.findViewById<RadioButton>(ModuleR.id.sex_male)?.setSelected(true)
            view?.findViewById<RadioButton>(ModuleR.id.sex_female)?.setSelected(false)
            if ((this.profileInfo?.isTypeA() == false)
                && !this.birthdayPicked) {
                view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)!!
                    .setText(CollectionUtils.formatDate(Date(this.defaultMaleBirthday)))
            }
        } else {
            if ("WOMAN" == sex) {
                view?.findViewById<RadioButton>(ModuleR.id.sex_male)?.setSelected(false)
                view?.findViewById<RadioButton>(ModuleR.id.sex_female)?.setSelected(true)
                if ((this.profileInfo?.isTypeA() == false)
                    && !this.birthdayPicked
                ) {
                    view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)!!
                        .setText(CollectionUtils.formatDate(Date(this.defaultFemaleBirthday)))
                }
            }
        }

        // isTypeA() == false also fails when profileInfo is null, so confirmation is skipped then.
        if ((this.profileInfo?.isTypeA() == false)) {
            this.onSexConfirmed(sex)
        }
    }

    /**
     * Requests a random avatar only for phone logins that have no avatar yet. It requests a random
     * name for phone logins and for bound wechat logins. Both requests use the tag matching the
     * sex.
     */
    fun onSexConfirmed(sex: String) {
        if (((this.loginType == "oneclick_cellphone") || (this.loginType == "cellphone"))
            && !this.avatarSelected) {
            RegisterRequests.requestRandomAvatar(
                if ("MAN" == sex) this.maleTag else this.femaleTag,
                sex
            )
        }

        if (((this.loginType == "oneclick_cellphone") || (this.loginType == "cellphone"))
            ||
            ((this.loginType == "wechat") && (this.wechatBound))) {
            RegisterRequests.requestRandomName(
                if ("MAN" == sex) this.maleTag else this.femaleTag,
                sex
            )
        }

        if (!this.sexToastShown) {
            ToastHelper.getInstance().showToast(getString(R.string.register_sex_can_not_change_toast), true)
        }

        this.sexToastShown = true
        this.updateNextButton()
    }

    inner class NameTextWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            onNameChanged(this@RegisterFirstFragment)
        }
    }

    /**
     * The instance wrappers below forward to the companion functions with this fragment.
     */
    fun fillInviteCode(s: String?) = fillInviteCode(this, s)

    fun submitInfo(inviteCode: String) = submitInfo(this, inviteCode)

    fun downloadAndUploadAvatar(path: String) = downloadAndUploadAvatar(this, path)

    fun trackCityConfirm(granted: Boolean) = trackCityConfirm(this, granted)

    /** Location was granted: start locating; the address that comes back fills the city. */
    fun setIgnoreResult() = requestLocation(this)

    companion object {
        @kotlin.jvm.JvmField val TAG: String = RegisterFirstFragment::class.java.simpleName

        // Logs the click and a select_sex event, applies the sex through updateSexSelection, then
        // shows only that sex's avatar view. The views are asserted non-null.
        fun onSexChecked(fragment: RegisterFirstFragment, group: RadioGroup, checkedId: Int) {
            ClickTracker.trackClick(group.findViewById<View>(group.getCheckedRadioButtonId()))
            when (checkedId) {
                R.id.sex_female -> {
                    val event = CommonUtils.createBundleWrapper("select_sex")
                    CommonUtils.putStringParam(event, "sex", "WOMAN")
                    CommonUtils.logBundleWrapper(event)
                    fragment.updateSexSelection("WOMAN")

                    fragment.view?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_male)!!.setVisibility(View.INVISIBLE)
                    fragment.view?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_female)!!.setVisibility(View.VISIBLE)
                }
                R.id.sex_male -> {
                    val event = CommonUtils.createBundleWrapper("select_sex")
                    CommonUtils.putStringParam(event, "sex", "MAN")
                    CommonUtils.logBundleWrapper(event)

                    fragment.updateSexSelection("MAN")
                    fragment.view?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_female)!!.setVisibility(View.INVISIBLE)
                    fragment.view?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_male)!!.setVisibility(View.VISIBLE)
                }
            }
        }

        // Uploads a local image as an avatar. On success, the main thread binds the URL to both
        // avatar views, stores it for both sexes, tags the next button under key 14 and updates
        // the button. Failure only shows a toast.
        fun uploadAvatar(fragment: RegisterFirstFragment, path: String) {

            UploadParam(
                path, UploadCategory.AVATAR,
                "IMAGE", "", 1
            ).upload(object : UploadListener() {
                override fun onSuccess(url: String) {
                    MainHandler.post(Runnable {
                        val builder = ImageRequestConfig.Builder()
                        builder.setUrl(url)
                        builder.setWidth(96)
                        builder.setHeight(96)
                        builder.radius = CommonUtils.dpToPx(8).toFloat()
                        val config = builder.build()
                        AvatarBinder.bind(
                            fragment.activity?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_male), config
                        )
                        AvatarBinder.bind(
                            fragment.activity?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_female), config
                        )
                        fragment.femaleAvatarUrl = url
                        fragment.maleAvatarUrl = url
                        fragment.avatarSelected = true
                        CommonUtils.setTagWithKeyAndIndex(
                            fragment.view?.findViewById<View>(ModuleR.id.next), 14, url
                        )
                        fragment.updateNextButton()
                    })
                }

                override fun onFailure(exception: Exception) {
                    ToastHelper.getInstance().showToast("上传头像失败", true)
                }
            })
        }

        fun ignoreUnit(result: kotlin.Unit?) {
        }

        fun logRequestError(error: Throwable) {
            error.printStackTrace()
        }

        // Compresses the image at path, then uploads the result, which it assumes is a path
        // string. Compression errors are printed and nothing else happens.
        fun downloadAndUploadAvatar(fragment: RegisterFirstFragment, path: String) {
            CommonUtils.compressImage(path).compose {
                CommonUtils.applySchedulers(it)
            }.subscribe({ uploadAvatar(fragment, it as String) }, { logRequestError(it) })
        }

        // Sends the profile with sex taken from the female selection: anything else counts as MAN.
        // The avatar URL is the one for that sex, and the birthday is the displayed text as it
        // stands.
        fun submitInfo(fragment: RegisterFirstFragment, inviteCode: String) {
            val sex = if (fragment.view?.findViewById<RadioButton>(ModuleR.id.sex_female)!!.isSelected) "WOMAN" else "MAN"
            val name = fragment.view?.findViewById<EmojiEditText>(ModuleR.id.name_edit_text)?.text.toString()
            val avatarUrl = if (fragment.view?.findViewById<RadioButton>(ModuleR.id.sex_female)!!.isSelected) {
                fragment.femaleAvatarUrl
            } else {
                fragment.maleAvatarUrl
            }
            val birthday = fragment.view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)?.text.toString()

            UserInfoData.updateProfile(
                fragment.requestTag,
                name,
                avatarUrl, sex, birthday, inviteCode
            )
        }

        fun onNameChanged(fragment: RegisterFirstFragment) {
            fragment.updateNextButton()
        }

        fun requestLocation(fragment: RegisterFirstFragment) {
            SystemLocator().requestLocation(LocationAddressRequester(fragment))
        }

        // Accepts only input of exactly the form key=value with the key "inviteCode". For example
        // "inviteCode=AB12" splits into two parts and fills in AB12, while "inviteCode=A=B" splits
        // into three and is ignored.
        fun fillInviteCode(fragment: RegisterFirstFragment, s: String?) {
            if ((!android.text.TextUtils.isEmpty(s))) {
                val names = s?.split("=")
                if (names?.size == 2) {
                    if (("inviteCode" == (names?.get(0)))) {
                        val code = names?.get(1)
                        fragment.view?.findViewById<EmojiEditText>(ModuleR.id.invite_code_edit_text)!!.setText(code)
                    }
                }
            }
        }

        fun logLocationError(error: Throwable) {
            error.printStackTrace()
        }

        // Valid means non-null with a non-empty path. Whether the file exists is not checked.
        fun isValidFile(file: java.io.File?): Boolean {
            var valid = false
            return if (file != null) {
                if ((!TextUtils.isEmpty(file.path))) {
                    valid = true
                }
                valid
            } else false
        }

        /**
         * Runs the upload in the map step of the download chain. Success posts the update of both
         * avatar views and URLs to MainHandler.
         */
        fun uploadAvatarFile(fragment: RegisterFirstFragment, file: File?) {

            // Unlike uploadAvatar, this upload passes 2 as its last argument and overrides no
            // failure callback.
            if (file != null) {
                val path = file.path
                if ((path) != null) {
                    UploadParam(
                        path, UploadCategory.AVATAR,
                        "IMAGE", "", 2
                    ).upload(object : UploadListener() {
                        override fun onSuccess(url: String) {
                            MainHandler.post(Runnable {
                            val builder = ImageRequestConfig.Builder()
                            builder.setUrl(url)
                            builder.setWidth(96)
                            builder.setHeight(96)
                            builder.radius = CommonUtils.dpToPx(8).toFloat()
                            val config = builder.build()
                            AvatarBinder.bind(
                                fragment.activity?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_male), config
                            )
                            AvatarBinder.bind(
                                fragment.activity?.findViewById<SimpleDraweeView>(ModuleR.id.avatar_female), config
                            )
                            fragment.femaleAvatarUrl = url
                            fragment.maleAvatarUrl = url
                            fragment.avatarSelected = true
                            CommonUtils.setTagWithKeyAndIndex(
                                fragment.view?.findViewById<View>(ModuleR.id.next), 14, url
                            )
                            fragment.updateNextButton()
                            })
                        }
                    })
                }
            }

        }

        // Logs whether location permission was granted for the city step and flushes the event at
        // once.
        fun trackCityConfirm(fragment: RegisterFirstFragment, granted: Boolean) {
            val bundle = Bundle()
            bundle.putBoolean("granted", granted)
            AnalyticsManager.getInstance().tracker?.logEvent("register_city_confirm", bundle)

            AnalyticsManager.getInstance().flush()
        }

        // Overload with the first two arguments swapped. It forwards to the one below.
        fun onBirthdaySet(calendar: java.util.Calendar, fragment: RegisterFirstFragment, year: Int, month: Int, day: Int) =
            onBirthdaySet(fragment, calendar, year, month, day)

        fun onBirthdaySet(
            fragment: RegisterFirstFragment,
            calendar: java.util.Calendar,
            year: Int,
            month: Int,
            day: Int
        ) {

            // Calendar.set treats month as zero-based, so month must arrive that way for the
            // formatted date to be right.
            calendar.set(year, month, day)
            val format = CollectionUtils.formatDate(calendar.getTime())

            fragment.view?.findViewById<TextView>(ModuleR.id.birthday_edit_text)?.setText(format)
            fragment.updateNextButton()
            // Set after the update, so any later sex selection keeps this date instead of the
            // default.
            fragment.birthdayPicked = true
        }
    }
}
