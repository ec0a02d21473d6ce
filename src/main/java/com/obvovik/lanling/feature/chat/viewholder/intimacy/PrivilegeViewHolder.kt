/*
 * Binds one unlocked-privilege row of the intimacy list. createView inflates the row layout into
 * an IconRowBinding and hooks a click on its root, showData fills the row from a Privilege, and a
 * nested listener acts on taps. showData stores the Privilege as the root's tag and the listener
 * reads that tag back, so a tap does nothing until showData has run for the row. Rows with an
 * empty title take the WeChat path, whose layout and tap action depend on the signed-in user's
 * gender, hasWechat and enable. Other rows just show their desc text.
 */
package com.obvovik.lanling.feature.chat.viewholder.intimacy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.room.effect.createBundleWrapper
import app.room.effect.logBundleWrapper
import app.room.effect.putStringParam
import app.ui.debounce.DebouncedClickListener
import e.i0.app.init.ActivityHolder
import app.user.UserSession
import app.databinding.IconRowBinding
import app.util.CommonUtils.findHostActivity
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.event.chat.intimacy.Privilege
import com.obvovik.lanling.feature.chat.dialog.CopyWechatTipDialog
import com.obvovik.lanling.router.Router
import com.bumptech.glide.Glide
import app.list.ViewHolderBase
import app.util.CommonUtils.getColorRes
import app.util.CommonUtils.getTagCached
import app.util.CommonUtils.hideView
import app.util.CommonUtils.postGoneOrVisible
import app.util.CommonUtils.setViewGoneOrVisible
import app.util.CommonUtils.setViewTagSimple
import app.util.CommonUtils.showView
import app.util.CommonUtils.onClick

/**
 * 亲密度关系变化   解锁的特权
 */
class PrivilegeViewHolder : ViewHolderBase() {

    /**
     * Null until createView runs, and showData returns early while it is null; only this class can
     * set it.
     */
    var viewBinding: IconRowBinding? = null
        private set

    /**
     * One listener per holder, reached only through the root click set up in createView.
     */
    private val clickListener = PrivilegeClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        // Inflated without a parent, so no parent layout params apply. The root must be a
        // ConstraintLayout or the cast below throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.adapter_intimacy_privilege, null, false)
        // Binds the views of the inflated layout, failing on the first one that is missing
        val imgAddIncome = view.findViewById<ImageView>(R.id.imgAddIncome)
            ?: throw NullPointerException("Missing required view with ID: imgAddIncome")
        val imgGet = view.findViewById<ImageView>(R.id.imgGet)
            ?: throw NullPointerException("Missing required view with ID: imgGet")
        val imgPrivilege = view.findViewById<ImageView>(R.id.imgPrivilege)
            ?: throw NullPointerException("Missing required view with ID: imgPrivilege")
        val imgSeeWechat = view.findViewById<ImageView>(R.id.imgSeeWechat)
            ?: throw NullPointerException("Missing required view with ID: imgSeeWechat")
        val imgWechatUnLock = view.findViewById<ImageView>(R.id.imgWechatUnLock)
            ?: throw NullPointerException("Missing required view with ID: imgWechatUnLock")
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
            ?: throw NullPointerException("Missing required view with ID: tvDesc")
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: tvTitle")
        val tvUnLockText = view.findViewById<TextView>(R.id.tvUnLockText)
            ?: throw NullPointerException("Missing required view with ID: tvUnLockText")
        viewBinding = IconRowBinding(view as ConstraintLayout, imgAddIncome, imgGet, imgPrivilege, imgSeeWechat,
            imgWechatUnLock, tvDesc, tvTitle, tvUnLockText)
        // The click goes straight to onSingleClick with the clicked root, whose tag holds the
        // Privilege stored by showData.
        viewBinding!!.root.onClick { v -> clickListener.onSingleClick(v) }
        return viewBinding?.root
    }

    public override fun showData(position: Int, itemData: Any?) {
        // Throws if itemData is null or not a Privilege, so the adapter must hand this holder only
        // Privilege items.
        val data = itemData as Privilege
        val binding = viewBinding ?: return
        with(binding) {
            root.setViewTagSimple(data)
            // Example: a male viewer with enable true and hasWechat false ends with tvDesc showing
            // 对方未填微信 and imgSeeWechat hidden, while imgWechatUnLock is shown or gone according to
            // enable.
            if ("" == data.title) {
                //自己是男生
                if (UserSession.instance.user.isMale) {
                    tvUnLockText.hideView()
                    imgAddIncome.hideView()
                    imgWechatUnLock.postGoneOrVisible(data.enable)
                    if (data.enable) {
                        //解锁微信
                        if (data.hasWechat) {
                            //对方已填微信
                            tvDesc.hideView()
                            imgSeeWechat.showView()
                        } else {
                            //对方未填微信
                            tvDesc.showView()
                            tvDesc.text = "对方未填微信"
                            imgSeeWechat.hideView()
                        }
                    } else {
                        //锁的状态
                        imgSeeWechat.hideView()
                        tvDesc.showView()
                        tvDesc.text = if (data.hasWechat) "对方已填微信" else "对方未填微信"
                    }
                } else {
                    // For a viewer who is not male, imgSeeWechat is always shown and only its
                    // drawable changes with hasWechat, while imgAddIncome appears only when no
                    // WeChat is filled in.
                    tvUnLockText.postGoneOrVisible(data.enable)
                    imgWechatUnLock.hideView()
                    tvDesc.hideView()
                    imgSeeWechat.showView()
                    if (data.hasWechat) {
                        imgAddIncome.hideView()
                        imgSeeWechat.setImageResource(R.drawable.update_wechat_label_ic)
                    } else {
                        imgAddIncome.showView()
                        imgSeeWechat.setImageResource(R.drawable.input_wechat_label_ic)
                    }
                }
                //微信描述，文案
                tvDesc.setTextColor(getColorRes(if (data.hasWechat) R.color.color_33C500 else R.color.color_F80000))
            } else {
                // Rows with a non-empty title never show the WeChat views, and their description
                // comes from desc.
                tvUnLockText.postGoneOrVisible(data.enable)
                imgWechatUnLock.hideView()
                imgAddIncome.hideView()
                tvDesc.showView()
                tvDesc.text = data.desc
                imgSeeWechat.hideView()
            }
            // Loads through the application context rather than an activity, so the request
            // follows the application's lifecycle and not a screen's.
            Glide.with(ActivityHolder.getInstance().application).load(data.icon).into(imgPrivilege)
            // Set after the branches, so an empty-title row leaves tvTitle blank.
            tvTitle.text = data.title
            imgGet.setViewGoneOrVisible(data.enable)
            // imgGet and the title color both follow enable alone, whatever the title is.
            tvTitle.setTextColor(getColorRes(if (data.enable) R.color.color_FF6C6C else R.color.colorBlack))
            tvUnLockText.text = data.disableDesc
        }
    }

    /**
     * A nested class rather than an inner one, so it holds no holder reference and gets everything
     * it needs from the clicked view.
     */
    class PrivilegeClickListener : DebouncedClickListener() {

        override fun onSingleClick(v: View) {
            // Stops if no hosting activity can be found from the view.
            val activity = v?.findHostActivity("") ?: return
            // Stops if showData has not yet stored a Privilege on this view.
            val data = v.getTagCached<Privilege>() ?: return
            // Only empty-title rows react to taps; rows with any other title ignore them.
            if ("" == data.title) {
                //自己是女生
                if (UserSession.instance.user.isFemale) {
                    // Reached only when isFemale is true; every other user falls into the else
                    // branch below, while showData splits on isMale.
                    Router.getInstance().openBindWechat(activity, "chat_relation_status_page")
                } else {
                    //自己是男生
                    if (data.hasWechat) {
                        // 事件埋点
                        val event = "info_check_wechat".createBundleWrapper()
                        // Uses the same source value passed to openBindWechat, so both actions are
                        // tagged with this page.
                        event.putStringParam("source", "chat_relation_status_page")
                        event.logBundleWrapper()
                        // The event is logged on every tap on a row whose WeChat is filled in, but
                        // the dialog opens only when the privilege is enabled.
                        if (data.enable) {
                            CopyWechatTipDialog.show(data.otherUid)
                        }
                    }
                }
            }
        }
    }
}
