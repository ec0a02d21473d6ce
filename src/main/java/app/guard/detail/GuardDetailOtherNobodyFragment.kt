/*
 * Shows the detail dialog of type GUARDER_ISNOBODY. It inflates its layout, then fills a coin tip,
 * the guarder's name and level icon, and both users' avatars from the fragment arguments. It then
 * wires the guard, leave and close buttons to click handlers, each of which receives this
 * fragment. Window setup from the base class comes last.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.feature.guard.fragment.GuardDetailOtherSendGiftClick
import com.obvovik.lanling.feature.guard.fragment.GuardDetailOtherLeaveClick
import com.obvovik.lanling.feature.guard.fragment.GuardDetailOtherCloseClick
import com.obvovik.lanling.view.text.UserNameTextView
import app.image.AvatarBinder
import app.util.CommonUtils

class GuardDetailOtherNobodyFragment: AbstractGuardDetailDialogFragment() {
    override val guardType: AbstractGuardDetailDialogFragment.Type get() = AbstractGuardDetailDialogFragment.Type.GUARDER_ISNOBODY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.guard_detail_other_nobody_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments only skip filling in the content; the buttons are bound regardless
        run {
            // getInt returns a non-null Int whenever arguments exist, so this exits only when
            // there is no bundle at all. An absent key yields 0, which the tip then shows as 0
            // coins.
            val coinNum = arguments?.getInt("key_coin_num") ?: return@run
            // A missing or non-User value casts to null and ends the block. The guarder below is
            // handled the same way, but a missing level icon is not.
            val guardee = arguments?.getSerializable("key_guardee") as? User ?: return@run
            val guarder = arguments?.getSerializable("key_guarder") as? User ?: return@run
            val guardLevelIcon = arguments?.getString("key_guard_level_icon") ?: ""

            // These !! calls throw if a view is absent from the layout, whereas a missing button
            // below is simply skipped.
            requireView().findViewById<TextView>(LanlingR.id.tip)!!.text = getString(R.string.guard_detail_other_nobody_tip, coinNum.toString())
            requireView().findViewById<UserNameTextView>(LanlingR.id.guarder_name)!!.setUser(guarder)
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_level)!!, levelIconParam(guardLevelIcon))
            // The guarder's avatar parameters are built from both users, not from the guarder
            // alone.
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guarder_avatar)!!, guarderAvatarParam(guardee, guarder))
            AvatarBinder.bind(requireView().findViewById<SimpleDraweeView>(LanlingR.id.guardee_avatar)!!, guardeeAvatarParam(guardee))
        }

        requireView().findViewById<Button>(LanlingR.id.guard_button)?.let {
            CommonUtils.setOnClickListener(it, GuardDetailOtherSendGiftClick(this))
        }
        requireView().findViewById<Button>(LanlingR.id.leave_button)?.let {
            CommonUtils.setOnClickListener(it, GuardDetailOtherLeaveClick(this))
        }
        requireView().findViewById<ImageButton>(LanlingR.id.close)?.let {
            CommonUtils.setOnClickListener(it, GuardDetailOtherCloseClick(this))
        }

        setupWindow()
    }
}
