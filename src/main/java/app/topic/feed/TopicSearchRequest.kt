/*
 * Loads one page of topic search results for the current keyword and reports it as a
 * TopicSearchEvent that carries the request tag. loadData builds the request, adds paging
 * parameters from listPageInfo and enqueues it. The handler parses the JSON payload, passes the
 * page to processPagerData, and posts the event once the request finishes.
 */
package app.topic.feed

import `in`.srain.cube.request.RequestHandler

import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import app.util.CommonUtils
import com.obvovik.lanling.event.topic.TopicSearchEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.list.ListData

class TopicSearchRequest(private val requestTag: Any) : ListData<TopicSearchItem, Any>() {
    var keyword: String? = null

    override fun loadData() {
        // Copying the mutable property into a local lets the null check smart-cast it and gives
        // the callbacks a fixed keyword. With no keyword, nothing is requested.
        val keyword = keyword;
        if (keyword != null) {
            val builder = RequestBuilder.create(TopicSearchEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.TOPIC_SEARCH_URL)
            builder.requestData.addQueryData("keyword", this.keyword)
            listPageInfo.addPageParams(builder.requestData)
            builder.request.setRequestHandler(object : RequestHandler<Any, Any> {
                override fun processOriginData(originData: Any?): Any? {
                    val event = originData as JsonData;
                    val payload = event.optJson("data");
                    val list = CommonUtils.mapList(payload.optJson("list")) { TopicSearchItem(it) }
                    // Paging state is updated here from the payload, before onRequestFinish posts
                    // the event.
                    this@TopicSearchRequest.processPagerData(payload, list);
                    return TopicSearchEvent(requestTag, keyword, payload.optBoolean("created"))
                }

                override fun onRequestFinish(response: Any?) {
                    val event = response as TopicSearchEvent;
                    event.post();
                }

                override fun onRequestFail(failData: FailData) {
                    // A failed request still posts an event, marked failed and with created false,
                    // so listeners always hear back.
                    TopicSearchEvent(requestTag, keyword, false).fail().post();
                }
            })
            builder.request.enqueue()
        }
    }

    override fun getRequestTag() = requestTag
}
