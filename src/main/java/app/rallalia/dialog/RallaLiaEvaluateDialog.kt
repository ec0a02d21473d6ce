/*
 * Shows a post-match evaluation sheet for one User passed in the arguments under "key_user".
 * onCreateView returns an empty full-size FrameLayout, and onViewCreatedSafely inflates the
 * evaluation layout into it. That method then wires the avatar, name, like, dislike, close,
 * continue and give-up views. onCreateDialog adds a show listener that stretches and expands the
 * bottom sheet. Each button gets an action object that holds this dialog, and a show event is
 * logged when the view is set up.
 */
package app.rallalia.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import app.base.dialog.BaseFragment
import app.image.AvatarBinder
import app.util.CommonUtils
import display.DisplayUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.rallalia.ContinueMatchAction
import com.obvovik.lanling.feature.rallalia.EvaluateBadAction
import com.obvovik.lanling.feature.rallalia.EvaluateDialogCloseAction
import com.obvovik.lanling.feature.rallalia.EvaluateDialogCloseButtonAction
import com.obvovik.lanling.feature.rallalia.EvaluateGoodAction
import com.obvovik.lanling.view.text.UserNameTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.request.EventRequestFactory

class RallaLiaEvaluateDialog: BaseFragment() {

    companion object {
        /**
         * The class's simple name, available as a tag when the dialog is shown.
         */
        val TAG: String = RallaLiaEvaluateDialog::class.java.simpleName

        // Stretches the bottom sheet to full height and expands it
        private fun expandBottomSheet(rallaLiaEvaluateDialog: RallaLiaEvaluateDialog, dialog: DialogInterface) {
            // Any dialog that is not a BottomSheetDialog, or a sheet without the
            // design_bottom_sheet view, is left unchanged.
            val sheetDialog = dialog as? BottomSheetDialog
            val bottomSheet = sheetDialog?.findViewById<View?>(R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)

                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Assigning the params back makes the view apply the new MATCH_PARENT height.
                // Changing the field alone does not request a new layout.
                bottomSheet.layoutParams = bottomSheet.layoutParams

                // The behavior receives the full screen height and the expanded state, so the
                // sheet opens fully.
                EventRequestFactory.configureBehavior(behavior, DisplayUtil.screenHeight, BottomSheetBehavior.STATE_EXPANDED, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here so it is already in place when onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        (view as? ViewGroup)?.let {
            // The layout is attached to the FrameLayout from onCreateView, so every later
            // findViewById call searches this.view.
            layoutInflater.inflate(R.layout.video_match_evaluate_dialog, it, true)
        }

        (arguments?.getSerializable("key_user") as? User)?.let { user ->
            AvatarBinder.bindAvatar(
                this.view?.findViewById<SimpleDraweeView>(R.id.avatar),
                user, 96, circle = true)

            this.view?.findViewById<UserNameTextView?>(R.id.name)?.let {
                it.setUser(user)
            }

            // The user is stored as a tag on both rating views. This step is skipped when the
            // argument is missing or is not a User, but the click actions below are still set.
            this.view?.findViewById<TextView?>(R.id.dislike)?.let {
                CommonUtils.setViewTagSimple(it, user)
            }

            this.view?.findViewById<TextView?>(R.id.like)?.let {
                CommonUtils.setViewTagSimple(it, user)
            }

        }

        // Each action gets this dialog, so the handlers work through the fragment instance.
        this.view?.findViewById<ImageButton?>(R.id.close)?.let {
            CommonUtils.setOnClickListener(it, EvaluateDialogCloseButtonAction(this))
        }

        this.view?.findViewById<TextView?>(R.id.dislike)?.let {
            CommonUtils.setOnClickListener(it, EvaluateBadAction(this))
        }

        this.view?.findViewById<TextView?>(R.id.like)?.let {
            CommonUtils.setOnClickListener(it, EvaluateGoodAction(this))
        }

        this.view?.findViewById<Button?>(R.id.continue_match_button)?.let {
            CommonUtils.setOnClickListener(it, ContinueMatchAction(this))
        }

        this.view?.findViewById<Button?>(R.id.give_up_button)?.let {
            CommonUtils.setOnClickListener(it, EvaluateDialogCloseAction(this))
        }

        // This event is logged on each onViewCreatedSafely call.
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_evaluate_dialog_show"))

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                expandBottomSheet(this@RallaLiaEvaluateDialog, it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container uses the application context and fills its parent. It stays empty until
        // onViewCreatedSafely inflates the layout into it.
        val containerFrameLayout = FrameLayout(CommonUtils.getAppContext())
        containerFrameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        return containerFrameLayout
    }

}
