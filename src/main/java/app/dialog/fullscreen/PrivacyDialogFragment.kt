/*
 * Shows a full-screen, untitled dialog with a transparent window background and the privacy
 * layout. Callers hand work that needs the view to runWhenViewReady. It runs the work at once when
 * the fragment is added, not being removed and has a view. Otherwise it stores the work as the
 * single pending action, and onViewCreated runs it. onDestroy clears the pending action.
 */
package app.dialog.fullscreen

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.weldeto.haitangjiaoyou.R

class PrivacyDialogFragment : DialogFragment() {

    private var pendingAction: ((View) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置Dialog的样式为全屏样式
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The action is not cleared after it runs, so it runs again on each later onViewCreated
        // until onDestroy.
        pendingAction?.invoke(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingAction = null
    }

    fun runWhenViewReady(action: (View) -> Unit) {
        if (isAdded && !isRemoving && view != null) {
            action(requireView())
        } else {
            // Only one action is kept, and a second call before the view exists replaces the
            // first.
            pendingAction = action
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // 设置背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_privacy, container, false)
    }

}
