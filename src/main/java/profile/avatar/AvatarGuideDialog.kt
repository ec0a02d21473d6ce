/*
 * Shows the avatar guide as a titleless dialog styled by AvatarDemoBottomSheetDialog, built from
 * the user_profile_avatar_guide_fragment layout. A tap on its button is handed to
 * AvatarGuidePickAvatarClick, which gets this fragment.
 */
package profile.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.profile.fragment.AvatarGuidePickAvatarClick

/**
 * Fragment that shows the avatar guide layout; its one button opens the avatar picker and closes it.
 */
class AvatarGuideDialog : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AvatarDemoBottomSheetDialog)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // The view found here is the one onCreateView inflated.
        val button = requireView().findViewById<View>(R.id.button)
        CommonUtils.setOnClickListener(button) {
            AvatarGuidePickAvatarClick(this).invoke(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_profile_avatar_guide_fragment, container, false)
    }

    companion object {
        /**
         * Holds the simple class name, "AvatarGuideDialog", so show() looks up and adds the
         * fragment under the same key.
         */
        val TAG: String = AvatarGuideDialog::class.java.simpleName

        // Reuses the dialog already added under TAG, if any
        fun show(fragmentManager: FragmentManager) {
            // A fragment found under TAG that is not a BaseFragment falls through to a new
            // instance.
            val dialog = fragmentManager.findFragmentByTag(TAG) as? BaseFragment ?: AvatarGuideDialog()
            dialog.show(fragmentManager, TAG)
        }
    }
}
