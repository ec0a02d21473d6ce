package com.obvovik.lanling.event.visitor

import com.obvovik.base.event.EventWithRequestTag

/**
 * 访客列表接口请求的回调
 */
class VisitorListEvent(requestTag: Any) : EventWithRequestTag(requestTag)
