/*
 * Emoji button handler with two steps. On first use it builds the emoji pager lazily: one
 * EmojiListFragment titled emoji, no smooth scrolling, and a page listener bound to the adapter.
 * It then drives the shared bottom container. If the container is not visible, the emoji layout is
 * selected and the container is opened. If the container is open, the emoji layout is selected
 * again when isPanelVisible reports it; otherwise all panels are hidden.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.RelativeLayout

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout

import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R

import app.chatroom.controller.PagerPageListener
import app.chat.calldialog.EmojiListFragment
import app.dialog.list.BoardPagerAdapter as TitledFragmentPagerAdapter

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

import java.util.ArrayList

internal class InitBindEmojiClick(private val controller: ChatViewController) : Function1<View, Unit> {
    public override fun invoke(it: View) {
        // A null adapter marks the first open; later clicks reuse the pager and fragment already
        // built.
        if (controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).getAdapter() == null) {
            val fragments: MutableList<EmojiListFragment> = ArrayList<EmojiListFragment>()
            val titles: MutableList<CharSequence> = ArrayList<CharSequence>()
            val emojiFragment: EmojiListFragment = EmojiListFragment.newInstance()
            fragments.add(emojiFragment)
            titles.add("emoji")
            val adapter: TitledFragmentPagerAdapter = TitledFragmentPagerAdapter(controller.activity.getSupportFragmentManager(), fragments, titles)
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setAdapter(adapter)
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setSmoothScroll(false)
            // Keeps up to five pages on each side of the current page alive.
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setOffscreenPageLimit(5)
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).addOnPageChangeListener(PagerPageListener(adapter))
        }
        // 0 is View.VISIBLE, so INVISIBLE and GONE both count as a closed container.
        if (controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout).getVisibility() != 0) {
            // The emoji layout is chosen inside the container before the container itself is
            // shown.
            controller.showPanel(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
            KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
        } else if (controller.isPanelVisible(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))) {
            controller.showPanel(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
        } else {
            controller.hideAllPanels()
        }
    }
}
