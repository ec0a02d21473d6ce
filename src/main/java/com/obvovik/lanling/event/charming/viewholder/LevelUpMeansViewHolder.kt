/*
 * Shows one LevelUpMeansItem as a row. createView inflates the layout and keeps the icon and title
 * views, and showData fills them for each item. createView must run before showData, or the
 * lateinit fields are still unset and reading them throws.
 */
package com.obvovik.lanling.event.charming.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.weldeto.haitangjiaoyou.R
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.charming.LevelUpMeansItem

import app.image.AvatarBinder

import app.list.DataRowHolder

class LevelUpMeansViewHolder : DataRowHolder<LevelUpMeansItem>() {
    lateinit var icon : SimpleDraweeView
    lateinit var title : TextView
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        // Passing false uses parent only for layout params; the list adds the view itself.
        val convertView = layoutInflater.inflate(R.layout.level_up_means_item, parent, false)
        icon = convertView.findViewById(id.icon)
        title = convertView.findViewById(id.title)

        return convertView
    }

    /**
     * Rebinds both views on each call, so a reused row shows only the new item's icon and title.
     */
    override fun showData(position: Int, itemData: LevelUpMeansItem) {
        AvatarBinder.bindAvatar(icon, itemData.iconLoadParam)
        title.text = itemData.title
    }
}
