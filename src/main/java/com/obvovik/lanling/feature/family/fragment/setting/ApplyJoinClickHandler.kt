/*
 * A click handler for a family settings screen. It hides the pending-request red dot and opens the
 * join-application list for the family whose id is in the fragment arguments.
 */
package com.obvovik.lanling.feature.family.fragment.setting

import android.content.Intent
import android.view.View
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.activity.FamilyApplyJoinListActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.widget.textview.RemindDot

class ApplyJoinClickHandler(private val fragment: BaseFamilySettingFragment): (View) -> Unit {
    override fun invoke(view: View) {
        // The id is read under key_family_id and forwarded as the family_id extra.
        val familyId = fragment.arguments?.getString("key_family_id") ?: return//为空则return
        // The fragment's view must contain family_request_count, or the !! throws.
        fragment.view?.findViewById<RemindDot>(R.id.family_request_count)!!.visibility = View.GONE//提示红点
        Router.getInstance().apply {
            val activity = fragment.activity//获取fragment所在activity
            val intent = Intent(activity, FamilyApplyJoinListActivity::class.java)//跳家族验证界面
            intent.putExtra("family_id", familyId)//带家族id过去
            activity?.startActivity(intent)
        }
    }
}
