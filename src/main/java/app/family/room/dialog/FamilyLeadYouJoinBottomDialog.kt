/*
 * Bottom sheet inviting the user to join a family. It fetches the family's details using the
 * family_id argument and logs a page-show event, while FamilyLeadYouJoinEventHandler fills in the
 * views and dismisses the sheet after a successful join. Close, join and avatar taps are wired
 * here, and the join and avatar actions run in click objects that are given this dialog.
 */
package app.family.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.databinding.DialogLeadYouJoinFamilyBinding
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.family.data.FamilyData
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import app.room.effect.logEvent
import com.obvovik.lanling.feature.family.fragment.room.JoinFamilyAsMemberClick
import com.obvovik.lanling.feature.family.fragment.room.FamilyLeadYouJoinAvatarClick

class FamilyLeadYouJoinBottomDialog : BaseFragment() {

  /**
   * Public so the event handler can write the fetched family data into these views; it is set in
   * onCreateView before any handler can use it.
   */
  lateinit var viewBinding: DialogLeadYouJoinFamilyBinding

  val requestTag = Any()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    viewBinding = DialogLeadYouJoinFamilyBinding.inflate(layoutInflater, container, false)

    return viewBinding.root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
  }

  override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
    CommonUtils.setOnClickListener(viewBinding.close) {
      dismiss()
    }
    CommonUtils.setOnClickListener(viewBinding.action) {
      JoinFamilyAsMemberClick(this).invoke(it)
    }
    CommonUtils.setOnClickListener(viewBinding.avatar) {
      FamilyLeadYouJoinAvatarClick(this).invoke(it)
    }
    // Binding comes before the detail load below, so the handler is already registered when the
    // load is started.
    AppEventBus.bindContainerAndHandler(this, FamilyLeadYouJoinEventHandler(this))
    val familyId = arguments?.getString("family_id")
    // Without a family_id argument, nothing is loaded and nothing is logged.
    if (null != familyId) {
      FamilyData.loadFamilyDetailInfoData(requestTag, familyId)
    }
    arguments?.getString("family_id")?.let {
      logEvent("page_family_chat_show",
        "family_id", it
      )
    }
  }

  companion object {
    val TAG = FamilyLeadYouJoinBottomDialog::class.java.simpleName
  }
}
