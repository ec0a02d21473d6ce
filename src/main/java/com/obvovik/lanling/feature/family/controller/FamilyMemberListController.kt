/*
 * Drives the family member list through BaseListPresenter and supplies a Filter that narrows the
 * loaded members by a search string. A member is kept when its name contains the string, ignoring
 * case, or else when the joined first letters of its pinyin syllables contain it. publishResults
 * writes the matches into listData's page info and posts a FamilyMemberListEvent.
 */
package com.obvovik.lanling.feature.family.controller

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import com.obvovik.lanling.event.family.FamilyMemberListEvent
import app.family.model.ReceiverItem as FamilyMemberItem
import app.holder.EmptyHolder
import app.list.DataAdapter
import app.list.ListData
import app.util.ext.createLazy

class FamilyMemberListController(context: Context, listData: ListData<FamilyMemberItem, Any>, adapter: DataAdapter<FamilyMemberItem>,
                                 layout: SwipeRefreshLayout?, view: RecyclerView?, emptyLayout: View)
    : BaseListPresenter<FamilyMemberItem, Any>(context, listData, adapter, layout, view, emptyLayout) {

    /**
     * originNetData is never changed here, and every pass starts from it, so a shorter search
     * brings back members that an earlier one dropped.
     */
    class FamilyMemberFilter(val fuzzySearchFilter: EmptyHolder, val listData: ListData<FamilyMemberItem, Any>,
                             val originNetData: ArrayList<FamilyMemberItem>) : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            // An empty constraint returns originNetData itself, so every member is shown.
            val originData = if (TextUtils.isEmpty(constraint)) {
                originNetData
            } else {
                val mFiltered = ArrayList<FamilyMemberItem>()
                for (item in originNetData) {
                    val name = item.user.name
                    val pinyinList = item.pinyinList
                    var matched = true
                    // A null name always falls through to the pinyin check.
                    if (name == null || !name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        // Fall back to matching the initials of the pinyin syllables
                        var firstWord: StringBuilder? = null
                        // For syllables ["zhang", "", "san"] the empty one is skipped and the
                        // initials are "zs", so "ZS" matches but "zsa" does not.
                        if (pinyinList != null && !pinyinList.isEmpty()) {
                            for (pinyin in pinyinList) {
                                if (!TextUtils.isEmpty(pinyin)) {
                                    if (firstWord == null) {
                                        firstWord = StringBuilder(pinyin!!.substring(0, 1))
                                    } else {
                                        firstWord.append(pinyin!!.substring(0, 1))
                                    }
                                }
                            }
                            // firstWord stays null when every syllable is null or empty, and that
                            // member is dropped.
                            matched = firstWord != null &&
                                    firstWord.toString().toLowerCase().contains(constraint.toString().toLowerCase())
                        } else {
                            matched = false
                        }
                    }
                    if (matched) {
                        mFiltered.add(item)
                    }
                }
                mFiltered
            }

            results.values = originData
            results.count = originData.size
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            listData.listPageInfo.apply {
                // The cast holds because performFiltering always stores an ArrayList of members.
                val filtered = results.values as MutableList<out FamilyMemberItem>
                // Filtered items replace all loaded ones, and page returns to 0.
                page = 0
                items.clear()
                items.addAll(filtered)
                // Posted only after the items are replaced.
                FamilyMemberListEvent(listData.requestTag, true).post()
            }
        }
    }

    companion object {
        val mIFuzzySearchRule by createLazy { EmptyHolder() }

        /**
         * Each read wraps the same shared instance in a new, already initialized Lazy.
         */
        val fuzzySearchRule: Lazy<EmptyHolder> get() = lazyOf(mIFuzzySearchRule)
    }
}
