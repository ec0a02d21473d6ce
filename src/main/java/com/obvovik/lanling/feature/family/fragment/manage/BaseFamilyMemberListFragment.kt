/*
 * Sets up a family member list screen once the view exists and app startup has finished. It calls
 * the subclass hooks `initViews` and `initData` first. It then needs both a family id and a
 * `FamilyRole` in the arguments; if either is missing, nothing is shown or loaded. With both
 * present, it shows a spinner dialog and puts a two-type adapter on the recycler view. It builds a
 * controller and a handler that share the same `FamilyMemberListData` and adapter, and binds the
 * handler to `AppEventBus` for this fragment. Only then does it call `loadData`.
 */
package com.obvovik.lanling.feature.family.fragment.manage

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.family.list.FamilyMemberListHandler
import app.family.model.ReceiverItem
import app.family.viewholder.FamilyMemberMutedItemView
import app.family.viewholder.FamilyMemberListViewHolder
import app.base.dialog.BaseFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyMemberListController
import com.obvovik.lanling.feature.family.data.FamilyMemberListData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import kotlin.jvm.internal.Ref
import app.list.MultiTypeAdapter
import app.util.ext.createLazy

abstract class BaseFamilyMemberListFragment : BaseFragment() {
    /**
     * One lock object per fragment instance, handed to the `FamilyMemberListData` built in
     * `doOnViewCreatedAfterAppFinishInit`.
     */
    private val lock = Any()
    /**
     * The builder returns null when no activity is attached, so every use goes through `value?`.
     */
    private val progressDialog = createLazy {
        activity?.let {
            ProgressDialog(it).also { dialog ->
                dialog.setMessage(it.getString(com.weldeto.haitangjiaoyou.R.string.common_loading_please_wait))
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            }
        }
    }

    abstract fun initViews()

    abstract fun initData()

    abstract fun getFamilyType(): String;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.framily_manage_fragment, container, false)
    }

    /**
     * The subclass hooks run before the arguments are read, so they run even when the list is
     * never loaded.
     */
    override fun doOnViewCreatedAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        initViews()
        initData()
        val familyId = arguments?.getString("family_id")
        if (familyId != null) {
            val role = arguments?.getSerializable("key_family_role") as? FamilyRole
            if (role != null) {
                // The dialog is shown before the controller exists and is handed to the handler
                // below as `progressView`.
                progressDialog.value?.show()
                val data = FamilyMemberListData(lock, familyId, role, getFamilyType())
                context?.also {
                    // The controller is only created while a progress dialog is available
                    val controller = progressDialog.value?.let { progressView ->
                        val recyclerView = requireView().findViewById(R.id.recyclerview) as RecyclerView
                        val emptyLayout = requireView().findViewById<View>(R.id.empty_layout)
                        val emptyTip = requireView().findViewById<TextView>(R.id.empty_tip)
                        val type = getFamilyType()
                        // Passed to the handler with no list set in it yet.
                        val userList = Ref.ObjectRef<ArrayList<ReceiverItem>>()

                        val adapter = MultiTypeAdapter<ReceiverItem>()
                        // View type 0 uses the normal member holder and type 1 uses the muted
                        // holder; both register the same trailing argument 9.
                        adapter.register(0, null, FamilyMemberListViewHolder::class.java, 9)
                        adapter.register(1, null, FamilyMemberMutedItemView::class.java, 9)
                        recyclerView.adapter = adapter
                        val controller = FamilyMemberListController(
                            it,
                            data,
                            adapter,
                            null,
                            recyclerView,
                            emptyLayout
                        )
                        // The handler gets the same data, controller and adapter as the controller
                        // itself, plus the dialog, the empty tip and the family type; only the
                        // event bus binding keeps a reference to it here.
                        FamilyMemberListHandler(
                            data,
                            controller,
                            progressView,
                            emptyTip,
                            type,
                            adapter,
                            userList
                        ).also { handler ->
                            AppEventBus.bindContainerAndHandler(this@BaseFamilyMemberListFragment, handler)
                        }
                        controller
                    }
                    // `loadData` is called only after the handler is bound; a null controller
                    // means no load.
                    controller?.loadData()
                }
            }
        }
    }
}
