/*
 * Loads pages of TV broadcasts for a paged list. doQueryData sends a request to TV_LIST_URL with
 * the pager's parameters added. The handler turns data.list into HeadFrameBroadcast items and
 * reports the page to the ListLoader through onPageLoaded. It then posts a TVListEvent tagged with
 * eventTag.
 */
package com.obvovik.lanling.feature.ontv.data

import com.obvovik.lanling.event.ontv.TVListEvent

import app.util.CommonUtils
import e.i0.app.config.ApiUrls
import app.core.base.request.RequestBuilder
import fate.notice.HeadFrameBroadcast

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import lib.list.paging.loader.base.ListLoader

class TVData(numPerPage: Int) : ListLoader<HeadFrameBroadcast>(numPerPage) {
    /**
     * This tag is put on every TVListEvent from this loader, so receivers can tell its results
     * apart from those of other loaders.
     */
    val eventTag = Any()

    override fun doQueryData() {
        RequestBuilder.create(TVListEvent::class.java).let { bulider ->
            bulider.requestData.requestUrl = ApiUrls.TV_LIST_URL
            pager.appendParams(bulider.requestData)
            bulider.request.setRequestHandler(object : RequestDefaultHandler<TVListEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): TVListEvent {
                    val data = originData.optJson("data")
                    val json = data.optJson("list").toList()
                    val list = CommonUtils.mapList(json) {
                        HeadFrameBroadcast(it)
                    }
                    // This runs during parsing, before the returned event reaches onRequestFinish,
                    // so the loader's page state is updated before the event is posted.
                    this@TVData.onPageLoaded(data, list)
                    return TVListEvent(eventTag, list)
                }

                override fun onRequestFinish(response: TVListEvent?) {
                    // A null response posts nothing.
                    response?.post()
                }
            })
            bulider.request.enqueue()
        }
    }
}
