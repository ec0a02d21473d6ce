/*
 * Shows a modal full-screen dialog with yes and no buttons, each wired to a click handler that
 * receives this fragment. The style is set in onCreate, before the dialog is built, and the
 * companion flag isShown is cleared on every dismiss.
 */
package app.newuser.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.feature.newuser.NewUserKnowUsUnderstandClick
import com.obvovik.lanling.feature.newuser.NewUserKnowUsNotUnderstandClick

class NewUserKnowUsDialog : PriorityDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_know_us, container, false)
    }

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        // Back presses and taps outside the dialog no longer dismiss it.
        setCancelable(false)
        initBind()
    }

    private fun initBind() {
        val yes = view?.findViewById<View>(R.id.yes)
        // The !! throws if the layout has no such id.
        CommonUtils.setOnClickListener(yes!!, NewUserKnowUsUnderstandClick(this))
        val no = view?.findViewById<View>(R.id.no)
        CommonUtils.setOnClickListener(no!!, NewUserKnowUsNotUnderstandClick(this))
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The flag lives in the companion, so it is shared by all instances and reset here for
        // every dismissal, whatever closed the dialog.
        isShown = false
    }

    companion object {
        var isShown = false
    }
}
