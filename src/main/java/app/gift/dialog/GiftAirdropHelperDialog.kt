/*
 * Shows a help panel fragment that is dismissed by tapping either its background view or its close
 * icon. Once the activity is created, the parent of the fragment's view is made transparent, so
 * only the inflated layout's own drawing shows.
 */
package app.gift.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.dialog.BaseFragment
import com.obvovik.lanling.R
import com.bytedance.applog.tracker.Tracker

class GiftAirdropHelperDialog : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gift_airdrop_helper_dialog, container, false)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        // Tapping the backdrop view behaves the same as the close icon.
        requireView().findViewById<View>(R.id.viewBg).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
    }

    /**
     * By this point the view exists, so its parent can be reached to clear that parent's
     * background.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

}
