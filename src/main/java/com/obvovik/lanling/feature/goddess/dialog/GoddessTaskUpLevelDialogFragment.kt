/*
 * Shows a full-screen dialog that the user cannot cancel, describing a task built from a
 * GoddessWeekUpLevelData passed in the fragment arguments. onCreate sets the dialog style, and
 * onCreateView inflates the layout and builds the view binding by hand.
 * onViewCreatedSafelyAfterAppFinishInit then registers an event handler, wires the dismiss button
 * and fills the images and texts from the data. The binding field is the state shared between
 * those steps, so filling the views must run only after onCreateView has assigned it. Only the
 * first task in the data's list reaches the screen.
 */
package com.obvovik.lanling.feature.goddess.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.base.dialog.PriorityDialogFragment
import app.core.client.databinding.DialogGoddessTaskUpLevelBinding
import goddess.settlement.GirlLimitGiftTimeEventHandler
import com.bumptech.glide.Glide
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.goddess.model.GoddessWeekUpLevelData
import app.util.CommonUtils.getAppContext
import app.util.CommonUtils.onClick

class GoddessTaskUpLevelDialogFragment : PriorityDialogFragment() {

    /**
     * Assigned only in onCreateView, once every required view is found, and replaced each time the
     * view is recreated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogGoddessTaskUpLevelBinding

    /**
     * Read from the arguments on first access and then cached, so later changes to the arguments
     * are ignored. The caller must store a GoddessWeekUpLevelData under this exact key. If the
     * arguments or the key are absent, the cast of null to a non-null type throws on first use.
     */
    private val goddessWeekUpLevelData by lazy {
        arguments?.getSerializable("goddessWeekUpLevelData") as GoddessWeekUpLevelData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_goddess_task_up_level, container, false)
        // Each required view is looked up in a fixed order, and the first one found null ends the
        // chain in its else branch, which throws NullPointerException naming that id. A layout
        // edit that drops or renames any of these ids therefore fails here, when the view is
        // created, not later when the view is used.
        val clTask = view.findViewById<ConstraintLayout>(R.id.clTask)
        if (clTask != null) {
            val imgBg = view.findViewById<ImageView>(R.id.imgBg)
            if (imgBg != null) {
                val imgDown = view.findViewById<ImageView>(R.id.imgDown)
                if (imgDown != null) {
                    val imgGetTitle = view.findViewById<ImageView>(R.id.imgGetTitle)
                    if (imgGetTitle != null) {
                        val imgGoddessText = view.findViewById<ImageView>(R.id.imgGoddessText)
                        if (imgGoddessText != null) {
                            val imgGoddessType = view.findViewById<ImageView>(R.id.imgGoddessType)
                            if (imgGoddessType != null) {
                                val imgIKnow = view.findViewById<ImageView>(R.id.imgIKnow)
                                if (imgIKnow != null) {
                                    val imgTask = view.findViewById<ImageView>(R.id.imgTask)
                                    if (imgTask != null) {
                                        val imgTaskUpLevelBg =
                                            view.findViewById<ImageView>(R.id.imgTaskUpLevelBg)
                                        if (imgTaskUpLevelBg != null) {
                                            val progressTaskValue =
                                                view.findViewById<ProgressBar>(R.id.progressTaskValue)
                                            if (progressTaskValue != null) {
                                                val tvAwardNum = view.findViewById<TextView>(R.id.tvAwardNum)
                                                if (tvAwardNum != null) {
                                                    val tvFinish = view.findViewById<TextView>(R.id.tvFinish)
                                                    if (tvFinish != null) {
                                                        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                                                        if (tvTitle != null) {
                                                            // Builds the binding through its constructor from
                                                            // the views just found; the arguments must follow
                                                            // the constructor's parameter order. The inflated
                                                            // root is cast to FrameLayout, so a layout with a
                                                            // different root type throws ClassCastException
                                                            // here.
                                                            binding = DialogGoddessTaskUpLevelBinding(
                                                                view as FrameLayout,
                                                                clTask,
                                                                imgBg,
                                                                imgDown,
                                                                imgGetTitle,
                                                                imgGoddessText,
                                                                imgGoddessType,
                                                                imgIKnow,
                                                                imgTask,
                                                                imgTaskUpLevelBg,
                                                                progressTaskValue,
                                                                tvAwardNum,
                                                                tvFinish,
                                                                tvTitle
                                                            )
                                                            return binding.root
                                                        } else {
                                                            val missingId: String =
                                                                "tvTitle"
                                                            throw NullPointerException("Missing required view with ID: " + missingId)
                                                        }
                                                    } else {
                                                        val missingId: String =
                                                            "tvFinish"
                                                        throw NullPointerException("Missing required view with ID: " + missingId)
                                                    }
                                                } else {
                                                    val missingId: String =
                                                        "tvAwardNum"
                                                    throw NullPointerException("Missing required view with ID: " + missingId)
                                                }
                                            } else {
                                                val missingId: String =
                                                    "progressTaskValue"
                                                throw NullPointerException("Missing required view with ID: " + missingId)
                                            }
                                        } else {
                                            val missingId: String =
                                                "imgTaskUpLevelBg"
                                            throw NullPointerException("Missing required view with ID: " + missingId)
                                        }
                                    } else {
                                        val missingId: String =
                                            "imgTask"
                                        throw NullPointerException("Missing required view with ID: " + missingId)
                                    }
                                } else {
                                    val missingId: String =
                                        "imgIKnow"
                                    throw NullPointerException("Missing required view with ID: " + missingId)
                                }
                            } else {
                                val missingId: String =
                                    "imgGoddessType"
                                throw NullPointerException("Missing required view with ID: " + missingId)
                            }
                        } else {
                            val missingId: String =
                                "imgGoddessText"
                            throw NullPointerException("Missing required view with ID: " + missingId)
                        }
                    } else {
                        val missingId: String =
                            "imgGetTitle"
                        throw NullPointerException("Missing required view with ID: " + missingId)
                    }
                } else {
                    val missingId: String =
                        "imgDown"
                    throw NullPointerException("Missing required view with ID: " + missingId)
                }
            } else {
                val missingId: String =
                    "imgBg"
                throw NullPointerException("Missing required view with ID: " + missingId)
            }
        } else {
            val missingId: String =
                "clTask"
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
    }

    /**
     * Runs after onCreateView, so binding is already set; this is where the lazily read data is
     * first touched, so missing arguments surface here.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedSafelyAfterAppFinishInit(view, savedInstanceState)
        // Registers this fragment with a new GirlLimitGiftTimeEventHandler instance on the app
        // event bus; each time the view is created, this runs again with another new handler.
        AppEventBus.bindContainerAndHandler(this, GirlLimitGiftTimeEventHandler())
        // With isCancelable false, neither the back key nor a touch outside closes the dialog, so
        // the imgIKnow click is the only dismiss path this class sets up.
        isCancelable = false
        binding.imgIKnow.onClick {
            dismiss()
        }
        goddessWeekUpLevelData.apply {
            // Images load through the application context, so Glide ties these requests to the
            // application's lifecycle rather than to this fragment's.
            Glide.with(getAppContext())
                .load(titleIcon)
                .into(binding.imgGoddessType)
            Glide.with(getAppContext())
                .load(titleUrl)
                .into(binding.imgGoddessText)
            // only the first task is shown; an empty list throws NoSuchElementException
            task.firstNotNullOf {
                // The block's last statement is an assignment, so the block yields Unit, which is
                // non-null, and firstNotNullOf stops after the first element.
                Glide.with(getAppContext())
                    .load(it.taskIcon)
                    .into(binding.imgTask)
                // taskContent is parsed as HTML, so its tags style the title. From API 24 the
                // legacy mode is used with no image getter and no tag handler; older versions use
                // the one-argument overload.
                binding.tvTitle.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            it.taskContent,
                            Html.FROM_HTML_MODE_LEGACY,
                            null,
                            null
                        )

                    } else {
                        Html.fromHtml(it.taskContent)
                    }
                // The reward text is set as plain text, unlike the HTML title.
                binding.tvAwardNum.text = it.taskRewardContent
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before the dialog is built; STYLE_NO_TITLE
        // removes the dialog's title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    companion object
}
