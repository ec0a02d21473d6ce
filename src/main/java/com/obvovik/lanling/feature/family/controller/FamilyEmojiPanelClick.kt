/*
 * Toggles the emoji panel at the bottom of the chat. The first click builds the emoji pager with a
 * single EmojiListFragment page, and later clicks reuse that adapter. If the bottom container is
 * hidden, the emoji layout is selected and the container opens. Otherwise the emoji layout is
 * shown again when isPanelShowing returns true for it, and all panels are hidden when it does not.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import app.chat.calldialog.EmojiListFragment
import app.family.list.FamilyPageChangeListener
import app.dialog.list.BoardPagerAdapter
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class FamilyEmojiPanelClick(private val controller: FamilyViewController) :
	Function1<View, Unit> {
	override fun invoke(it: View) = with(controller) {
		var adapter = activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).adapter
		// A null adapter marks the first open, so the setup below runs once per pager.
		if (adapter == null) {
			val list: MutableList<Fragment> = ArrayList()
			val titles: MutableList<CharSequence> = ArrayList()

			val emojiFragment = EmojiListFragment.newInstance()
			list.add(emojiFragment)
			titles.add("emoji")

			adapter = BoardPagerAdapter(
					activity.supportFragmentManager,
					list,
					titles)

			activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).adapter = adapter
			//不进行一页一滚
			activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setSmoothScroll(false);
			// Keeps up to five pages on each side of the current one alive; with a single page
			// this has no effect yet.
			activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).offscreenPageLimit=5
			activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).addOnPageChangeListener(FamilyPageChangeListener(adapter))
		}
		if (activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
			controller.showPanel(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
			KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
		} else{
			if(controller.isPanelShowing(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))) {
				controller.showPanel(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
			}
			else
			controller.hidePanels()
		}
		// The with block returns its last expression, so Unit is needed to match the return type
		// of invoke.
		Unit
	}
}
