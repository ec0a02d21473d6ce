/*
 * Fetches one page of family members of a given list type and feeds it to the list base class.
 * doQueryData sends familyId, type and paging parameters. processOriginData builds a ReceiverItem
 * for each JSON entry, or a MuteMemberItem when memberType equals the mute list type. It splits
 * each user's name into parts and caches the user with UserManager. The mapped page is posted as
 * OriginNetFamilyMemberListEvent, then stored with assign, and the returned FamilyMemberListEvent
 * is posted when the request finishes.
 */
package com.obvovik.lanling.feature.family.data

import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import com.obvovik.lanling.event.family.FamilyMemberListEvent
import com.obvovik.lanling.event.family.OriginNetFamilyMemberListEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.FamilyMemberListType
import app.user.UserManager
import app.core.base.request.RequestBuilder
import app.family.model.MuteMemberItem
import app.family.model.ReceiverItem
import shared.app.main.util.text.NameSplitter
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class FamilyMemberListData(@JvmField val requestTag: Any, val familyId: String,
                           val role: FamilyRole, val memberType: String) : ListData<ReceiverItem, Any>(){

    override fun doQueryData() {
        val builder = RequestBuilder.create(FamilyMemberListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.FAMILY_MEMBER_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        builder.requestData.addQueryData("type", memberType)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<FamilyMemberListEvent, JsonData>() {

                override fun processOriginData(originData: JsonData): FamilyMemberListEvent {
                    val data = originData.optJson("data")
                    val list = data.optJson("list").toList()

                    val memberList = CommonUtils.mapList(list) {
                        // The branch is tested for every element but depends only on memberType,
                        // so all items of one page are built the same way; both kinds receive
                        // familyId and role.
                        if (memberType == FamilyMemberListType.TYPE_MUTE.type) {
                            val item = MuteMemberItem(it, familyId, role)
                            // nameParts is set only when the user has a non-empty name; otherwise
                            // this code leaves it untouched.
                            if (!item.user?.name.isNullOrEmpty()) {
                                item.nameParts = NameSplitter.instance.split(item.user?.name ?: "")!!
                            }
                            UserManager.instance.cacheUser(item.user)
                            return@mapList item
                        } else {
                            val item = ReceiverItem(it, familyId, role)
                            if (!item.user?.name.isNullOrEmpty()) {
                                item.nameParts = NameSplitter.instance.split(item.user?.name ?: "")!!
                            }
                            UserManager.instance.cacheUser(item.user)
                            return@mapList item
                        }
                    } as ArrayList<ReceiverItem>

                    // This event carries the whole mapped page and is posted before assign runs,
                    // separately from the FamilyMemberListEvent returned below.
                    OriginNetFamilyMemberListEvent(requestTag, memberList).post()

                    assign(data, memberList)

                    return FamilyMemberListEvent(requestTag)

                }

                // The event parameter is nullable here, so nothing is posted when the handler
                // receives null.
                override fun onRequestFinish(event: FamilyMemberListEvent?) {
                    event?.post()
                }

            })
        builder.request.enqueue()
    }

    override fun getTag(): Any {
        return requestTag
    }

}
