/*
 * A full-screen dimmed dialog that shows two prestige totals passed in through its arguments and
 * closes from its close button. onCreate sets the style before the dialog is built, and
 * onViewCreated fills the texts only when arguments exist.
 */
package family.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id

class FamilyPrestigeRuleDialog : PriorityDialogFragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflated without attaching to container; the dialog adds the view itself.
    return layoutInflater.inflate(R.layout.family_prestige_rule_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val bundle = arguments
    if (bundle != null) {
      // Missing keys read as 0, so a bundle without them shows zero totals.
      val familyContribute = bundle.getInt("family_prestige")
      val familyChatContribute = bundle.getInt("room_prestige")
      requireView().findViewById<TextView>(R.id.tv_family_contribute).text = "家族贡献： $familyContribute"
      requireView().findViewById<TextView>(R.id.tv_family_chat_contribute).text = "家族聊天室贡献： $familyChatContribute"
    }

    CommonUtils.setOnClickListener(requireView().findViewById(R.id.close)) {
      dismiss()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle has to run before the dialog is created, which is why it sits here and not in
    // onViewCreated.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
  }

  /** The dialog's one click action (FamilyPrestigeRuleCloseClick calls it so): closing it. */
  fun showRule() = dismiss()

  companion object {
    val TAG = FamilyPrestigeRuleDialog::class.java.simpleName
  }
}
