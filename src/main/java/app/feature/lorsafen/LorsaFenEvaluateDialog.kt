/*
 * Shows a full-screen bottom sheet with like and dislike choices for a User passed in. show() puts
 * the User into the arguments under "key_user" and attaches the sheet to the current activity.
 * onCreateView returns an empty FrameLayout, and onViewCreatedSafely inflates the real layout into
 * it, binds the user's avatar and name, and wires the like, dislike, close, continue, give-up and
 * report buttons. When the dialog appears, its show listener stretches the sheet to the screen and
 * opens it fully expanded.
 */
package app.feature.lorsafen

import e.i0.app.init.ActivityHolder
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
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.lorsafen.LorsaFenEvaluateCloseClick
import com.obvovik.lanling.feature.lorsafen.LorsaFenEvaluateDislikeClick
import com.obvovik.lanling.feature.lorsafen.LorsaFenEvaluateLikeClick
import com.obvovik.lanling.feature.lorsafen.LorsaFenEvaluateContinueMatchClick
import com.obvovik.lanling.feature.lorsafen.LorsaFenEvaluateGiveUpClick
import com.obvovik.lanling.feature.lorsafen.LorsaFenEvaluateReportClick
import com.obvovik.lanling.view.text.UserNameTextView
import display.DisplayUtil
import app.util.CommonUtils

class LorsaFenEvaluateDialog : BaseFragment() {
    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The layout is inflated with attachToRoot, so its views become children of this root and
        // are found through this.view below.
        val layout = view as? ViewGroup
        if (layout != null) {
            getLayoutInflater().inflate(R.layout.voice_match_evaluate_dialog, layout, true)
        }
        val userArg = getArguments()?.getSerializable("key_user")
        // Without a User argument the avatar, name and tags stay unbound, but the click handlers
        // are still attached.
        if (userArg is User) {
            val user: User = userArg as User
            AvatarBinder.bindAvatar(this.view?.findViewById<SimpleDraweeView>(LanlingR.id.avatar), user, 96, 0, true)
            this.view?.findViewById<UserNameTextView>(LanlingR.id.name)?.setUser(user)
            // The like and dislike views carry the user as their tag before their click handlers
            // are set.
            this.view?.findViewById<TextView>(LanlingR.id.dislike)?.let { CommonUtils.setViewTagSimple(it, user) }
            this.view?.findViewById<TextView>(LanlingR.id.like)?.let { CommonUtils.setViewTagSimple(it, user) }
        }
        this.view?.findViewById<ImageButton>(LanlingR.id.close)?.let { CommonUtils.setOnClickListener(it, LorsaFenEvaluateCloseClick(this)) }
        this.view?.findViewById<TextView>(LanlingR.id.dislike)?.let { CommonUtils.setOnClickListener(it, LorsaFenEvaluateDislikeClick(this)) }
        this.view?.findViewById<TextView>(LanlingR.id.like)?.let { CommonUtils.setOnClickListener(it, LorsaFenEvaluateLikeClick(this)) }
        this.view?.findViewById<Button>(LanlingR.id.continue_match_button)?.let { CommonUtils.setOnClickListener(it, LorsaFenEvaluateContinueMatchClick(this)) }
        this.view?.findViewById<Button>(LanlingR.id.give_up_button)?.let { CommonUtils.setOnClickListener(it, LorsaFenEvaluateGiveUpClick(this)) }
        // Unlike the other views, report_immediately is required: if it is absent the !! throws
        // NullPointerException.
        CommonUtils.setOnClickListener(this.view?.findViewById<View>(LanlingR.id.report_immediately)!!, LorsaFenEvaluateReportClick(this))
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_evaluate_dialog_show"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1: no title
        setStyle(1, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Resizing runs in the show callback, each time the dialog is shown.
        dialog.setOnShowListener(DialogInterface.OnShowListener { LorsaFenEvaluateDialog.adjustBottomSheet(this, it) })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: FrameLayout = FrameLayout(CommonUtils.getAppContext())
        view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return view
    }

    companion object {
        /**
         * Used as the fragment tag passed to show().
         */
        val TAG: String = LorsaFenEvaluateDialog::class.java.simpleName

        /** Shows the sheet for [user] over the current activity; [listener] hears when it goes. */
        fun show(user: User, listener: BaseFragment.OnDestroyListener) {
            // With no current activity the call returns silently and nothing is shown.
            val fm = ActivityHolder.getInstance().activity?.supportFragmentManager ?: return
            val dialog = LorsaFenEvaluateDialog()
            // Stored under the same key that onViewCreatedSafely reads back.
            dialog.arguments = Bundle().apply { putSerializable("key_user", user) }
            dialog.onDestroyListener = listener
            dialog.show(fm, TAG)
        }

        private fun adjustBottomSheet(fragment: LorsaFenEvaluateDialog, dialogInterface: DialogInterface) {
            // If the dialog is not a BottomSheetDialog or has no sheet view, the sheet keeps its
            // default size and state.
            val bottomSheetDialog: BottomSheetDialog? = dialogInterface as? BottomSheetDialog
            val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val bottomSheetBehavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                // Reassigning the params applies the new height.
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.setLayoutParams(bottomSheet.getLayoutParams())
                // Peeking at the full screen height plus STATE_EXPANDED opens the sheet fully, and
                // skipCollapsed makes a downward drag hide it instead of stopping at a collapsed
                // height.
                bottomSheetBehavior.setPeekHeight(DisplayUtil.screenHeight)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.setSkipCollapsed(true)
            }
        }
    }

}
