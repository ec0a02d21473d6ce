package com.obvovik.lanling.feature.rallalia.datamodel

/**
 * A match rating; [type] is the value the evaluate request sends.
 */
enum class EvaluateEnum(val type: String) {
    GOOD("good"),
    BAD("bad")
}
