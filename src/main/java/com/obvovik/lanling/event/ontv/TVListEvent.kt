/*
 * Pairs a request tag with a ready-made list of head-frame broadcasts and does no JSON parsing
 * itself.
 */
package com.obvovik.lanling.event.ontv

import com.obvovik.base.event.EventWithRequestTag

import fate.notice.HeadFrameBroadcast

class TVListEvent(requestTag: Any, val tvList: List<HeadFrameBroadcast>) : EventWithRequestTag(requestTag)
