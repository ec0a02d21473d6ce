package com.obvovik.lanling.event.torvilin.bean

/**
 * The red packet send form's prompts (parsed with fastjson by field name): input hints, the
 * description and the choosable grab times and grabber groups.
 */
class SendTorviLinPrompBean {
    var amountDesc: String? = null
    var numDesc: String? = null
    var title: String? = null
    var tvDesc: String? = null
    var canGrabGroupTypes: List<CanGrabGroupType>? = null
    var canGrabTimeTypes: List<CanGrabTimeType>? = null

    /** Who may grab: the value sent as canGrabGroupType, and its label. */
    class CanGrabGroupType {
        var canGrabGroupType: String? = null
        var desc: String? = null
    }

    /** When it may be grabbed: the value sent as canGrabTimeType, and its label. */
    class CanGrabTimeType {
        var canGrabTimeType: String? = null
        var desc: String? = null
    }
}
