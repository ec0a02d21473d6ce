/*
 * Loads one page of a family's join applications into the paged list. loadData builds a request to
 * the apply-join list URL, adding the family id and the current page parameters. When the response
 * arrives, processOriginData turns data.list into items numbered across pages, passes them to
 * processPagerData and returns an event tagged with requestTag. A failure clears the loading flag
 * and posts a failed event instead.
 */
package app.family.chest2

import com.obvovik.lanling.event.family.FamilyApplyJoinListEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem

import app.core.base.request.RequestBuilder
import e.i0.app.config.ApiUrls

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

import network.RequestCallback
import app.list.ListData

/**
 * 家族审批-审核
 */
class FamilyApplyJoinDataRequest(
    private val requestTag: Any,
    private val familyId: String
): ListData<FamilyApplyJoinItem, Any>() {

    override fun loadData() {
        val builder = RequestBuilder.create(FamilyApplyJoinListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.FAMILY_APPLY_JOIN_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        listPageInfo.addPageParams(builder.requestData)

        builder.request.setRequestHandler(object : RequestCallback {
            override fun onRequestFinish(data: Any) {
                (data as FamilyApplyJoinListEvent).post()
            }

            override fun onRequestFail(failData: FailData) {
                // Only the failure path resets isLoading here, and the failed event is always
                // built with true in the isFirstPage slot.
                isLoading = false
                FamilyApplyJoinListEvent(requestTag, true)
                    .fail().post()
            }

            override fun processOriginData(originData: Any): Any {
                val originJson = originData as JsonData
                val resJson = originJson.optJson("data")

                val baseList = ArrayList<FamilyApplyJoinItem>()
                val listJson = resJson.optJson("list").toList()
                // Both isFirstPage and the current list size are read before processPagerData adds this
                // page.
                val isFirstPage = listPageInfo.isFirstPage()
                // Numbering continues from items already held. With 20 items loaded, the next
                // page's items get 20, 21 and so on, while a first page starts at 0.
                val iniFrom = if (isFirstPage) 0 else listPageInfo.dataList.size
                listJson.forEachIndexed { index, json ->
                    val item = FamilyApplyJoinItem(index + iniFrom, json)
                    baseList.add(item)
                }
                processPagerData(resJson, baseList)
                // The event carries whether this was the first page, so a listener can replace the
                // list rather than append to it.
                return FamilyApplyJoinListEvent(requestTag, isFirstPage)
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
