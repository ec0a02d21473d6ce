/*
 * Shows a full-screen, dimmed, untitled dialog listing the privileges handed in through the
 * "privilegeList" argument. Once the view exists, the list is fed to a PrivilegeAdapter on the
 * recycler view. The confirm button finishes the hosting activity, while cancel only closes the
 * dialog.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.relationship.PrivilegeBean
import app.chat.adapter.PrivilegeAdapter
import app.base.dialog.PriorityDialogFragment
import app.util.CommonUtils
import app.util.ext.createLazy

class DRExitDialogFragment : PriorityDialogFragment() {

    private val adapter: PrivilegeAdapter by createLazy { PrivilegeAdapter() }

    /**
     * This cast is unchecked. It throws when the fragment has no arguments, or when the key is
     * missing, because getSerializable then returns null for a non-null type.
     */
    private val privilegeList: MutableList<PrivilegeBean> by createLazy {
        requireArguments().getSerializable("privilegeList") as MutableList<PrivilegeBean>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.fragment_dr_exit_tips, container, false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NO_TITLE, com.weldeto.haitangjiaoyou.R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        adapter.setData(privilegeList)

        // Confirm ends the whole activity, not just this dialog.
        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.iv_confirm)) {
            activity?.finish()
        }

        CommonUtils.setOnClickListener(requireView().findViewById<View>(R.id.iv_cancel)) {
            dismissSafely()
        }
    }
}
