/*
 * Delete-comment response, tagged with the moment fid and comment cid that the caller sent.
 */
package com.obvovik.lanling.event.moment.detail

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class DeleteCommentEvent(requestTag: Any, jsonData: JsonData, val fid: String, val cid: String) :
    BaseJsonEvent(requestTag, jsonData)
