/*
 * Serializable holder for the user's registration answers, passed to the tags screen as an intent
 * extra; labels keeps insertion order.
 */
package com.obvovik.lanling.feature.register.data

import java.io.Serializable
import java.util.LinkedHashMap

class RegisterModel : Serializable {
    var loginType: String = ""

    var sex: String = ""

    var nickname: String = ""

    var avatar: String = ""

    var birthday: String = ""

    var tagHope: String = ""

    var tagManner: String = ""

    var tagState: String = ""

    var labels: MutableMap<String, String> = LinkedHashMap()
}
