/*
 * Wraps a JSON response with its request tag and reads no fields of its own.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class ReportEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
