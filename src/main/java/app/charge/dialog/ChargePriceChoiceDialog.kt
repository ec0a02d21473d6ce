/*
 * Shows the charge price choices for one charge type as a dialog fragment. show packs the type and
 * a copy of the choices into the arguments. onViewCreated reads them back to set the title and
 * fill the adapter, and binds ChargeChoiceEventHandler. That handler works on this fragment's
 * adapter, arguments and requestTag. The dialog closes from the close view, from onConfirm, or
 * when its own level response arrives.
 */
package app.charge.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseFragment
import app.charge.adapter.ChargePriceChoiceViewHolder
import app.util.CommonUtils
import app.list.MultiTypeAdapter
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

/**
 * 付费设置
 */
class ChargePriceChoiceDialog : BaseFragment() {
  /**
   * A new identity object for each dialog instance. It is compared by reference so that each
   * dialog reacts only to its own request.
   */
  val requestTag = Any()

  /**
   * Shared with the event handler, which changes the items' checkable flags in place.
   */
  val adapter = MultiTypeAdapter<ChargePriceChoiceItem>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val type = arguments?.getSerializable("type") as? ChargeTypeEnum
    if (type != null) {
      // Without a type argument, the layout's default title is kept.
      requireView().findViewById<TextView>(R.id.title).text = when (type) {
        ChargeTypeEnum.CHAT -> getString(R.string.charge_price_choice_fragment_chat_title)
        ChargeTypeEnum.VOICE_CALL -> getString(R.string.charge_price_choice_fragment_voice_call_title)
        ChargeTypeEnum.VIDEO_CALL -> getString(R.string.charge_price_choice_fragment_video_call_title)
      }
    }

    val closeView = requireView().findViewById<View>(R.id.close)
    CommonUtils.setOnClickListener(closeView) { dismiss() }

    adapter.register(0, null, ChargePriceChoiceViewHolder::class.java, 9)

    val listView: RecyclerView = requireView().findViewById(R.id.recyclerview)
    listView.adapter = adapter

    // The handler reads this fragment's adapter, arguments and requestTag when events arrive.
    AppEventBus.bindContainerAndHandler(this, ChargeChoiceEventHandler(this))

    // If the argument is missing or is not a list, the adapter stays empty.
    val list = arguments?.getSerializable("key_charge_choice_list") as? List<ChargePriceChoiceItem>
    if (list != null) {
      adapter.setList(list)
      adapter.notifyDataSetChanged()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Clears the background of the container that holds this fragment's view.
    view?.parent.let { it as View }.setBackgroundColor(Color.TRANSPARENT)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.charge_price_choice_dialog_fragment, container, false)
  }

  /** The choice is sent as soon as an item is clicked, so confirming only closes the dialog. */
  fun onConfirm() {
    dismiss()
  }

  companion object {
    /**
     * Used as the fragment tag passed to show.
     */
    private val TAG = ChargePriceChoiceDialog::class.java.simpleName

    fun show(fragmentManager: FragmentManager, type: ChargeTypeEnum, choices: List<ChargePriceChoiceItem>) {
      val args = Bundle()
      args.putSerializable("type", type)
      // Copied into an ArrayList, which is Serializable, so that any List the caller passes can be
      // stored in the Bundle.
      args.putSerializable("key_charge_choice_list", ArrayList<ChargePriceChoiceItem>(choices))
      ChargePriceChoiceDialog().let {
        it.arguments = args
        it.show(fragmentManager, TAG)
      }
    }
  }
}
