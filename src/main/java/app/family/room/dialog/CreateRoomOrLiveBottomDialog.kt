/*
 * Shows a bottom sheet with a chat room entry and a cancel entry, and closes itself when a join
 * request tagged with its requestTag succeeds. Views are inflated in onCreateView, and click
 * wiring plus event bus binding happen later in onViewCreatedSafely, once the binding exists.
 */
package app.family.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weldeto.haitangjiaoyou.databinding.DialogCreateRoomOrLiveBottomBinding
import com.obvovik.base.event.AppEventBus
import app.base.dialog.BaseFragment
import app.util.CommonUtils
import com.obvovik.lanling.feature.family.fragment.room.CreateChatRoomClick

class CreateRoomOrLiveBottomDialog : BaseFragment() {
    private lateinit var viewBinding: DialogCreateRoomOrLiveBottomBinding
    /**
     * A fresh object for each dialog instance, compared by identity so replies to this dialog's
     * requests can be told apart from those of other instances.
     */
    val requestTag = Any()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogCreateRoomOrLiveBottomBinding.inflate(layoutInflater, container, false)

        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreatedSafely(view: View, savedInstanceState: Bundle?) {
        CommonUtils.setOnClickListener(viewBinding.tvChatRoom) {
            CreateChatRoomClick(this).invoke(it)
        }
        CommonUtils.setOnClickListener(viewBinding.tvCancel) {
            dismiss()
        }
        AppEventBus.bindContainerAndHandler(this, CreateRoomEventHandler(this))
    }

    companion object {
        val TAG = CreateRoomOrLiveBottomDialog::class.java.simpleName
    }
}
