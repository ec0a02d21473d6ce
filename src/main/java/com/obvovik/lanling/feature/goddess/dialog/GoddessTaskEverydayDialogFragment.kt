package com.obvovik.lanling.feature.goddess.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import app.core.module.databinding.GoddessTaskDialogBinding
import goddess.adapter.GoddessTaskAdapter
import app.base.dialog.PriorityDialogFragment
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.goddess.GoddessWeeklyTaskEvent
import app.util.ext.crash

class GoddessTaskEverydayDialogFragment : PriorityDialogFragment() {
    /**
     * The key under which callers must put the serialized task event. It is also exposed through
     * argumentKey.
     */
    private val taskDataKey = "goddessTaskData"

    /** The argument key the task data is passed under. */
    val argumentKey: String get() = taskDataKey
    /**
     * Cast without a null check. A missing or wrongly typed argument throws on first access, which
     * happens in onViewCreatedSafelyAfterAppFinishInit.
     */
    private val taskData by crash { arguments?.getSerializable(taskDataKey) as GoddessWeeklyTaskEvent }
    /**
     * Each task row is inflated from item_dialog_goddess_week_task.
     */
    private val taskAdapter = GoddessTaskAdapter(R.layout.item_dialog_goddess_week_task)
    private lateinit var binding: GoddessTaskDialogBinding

    /**
     * Looks up imgBg, rvSettlementList, tvDate and tvIKnow in that order. The first missing view
     * throws a NullPointerException that names its ID.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_goddess_task_everyday, container, false)
        val imgBg = view.findViewById<ImageView>(R.id.imgBg)
        if (imgBg != null) {
            val rvSettlementList = view.findViewById<RecyclerView>(R.id.rvSettlementList)
            if (rvSettlementList != null) {
                val tvDate = view.findViewById<TextView>(R.id.tvDate)
                if (tvDate != null) {
                    val tvIKnow = view.findViewById<ImageView>(R.id.tvIKnow)
                    if (tvIKnow != null) {
                        // The root must be a FrameLayout, otherwise the cast throws
                        // ClassCastException.
                        binding = GoddessTaskDialogBinding(view as FrameLayout, imgBg, rvSettlementList, tvDate, tvIKnow)
                        return binding.root
                    } else {
                        throw NullPointerException("Missing required view with ID: ".plus("tvIKnow"))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: ".plus("tvDate"))
                }
            } else {
                throw NullPointerException("Missing required view with ID: ".plus("rvSettlementList"))
            }
        } else {
            throw NullPointerException("Missing required view with ID: ".plus("imgBg"))
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            taskData.apply {
                // The adapter is attached before the list is set, so the refresh below reaches
                // this RecyclerView.
                rvSettlementList.adapter = taskAdapter
                taskAdapter.setList(task)
                // Forces a full redraw after the list is replaced.
                taskAdapter.notifyDataSetChanged()

            }
        }
        // Back presses and outside touches are ignored from here on.
        isCancelable = false

        arguments?.apply {
        }

        CommonUtils.setOnClickListener(binding.tvIKnow) { dismiss() }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same dimmed full-screen style as the other goddess dialogs, set before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object
}
