package com.obvovik.base.event

import `in`.srain.cube.request.JsonData

/** The response event of a request whose answer nobody handles. */
open class NoReceiverJsonEvent(tag: Any?, jsonData: JsonData) : BaseJsonEvent(tag, jsonData)
