// Stand-in for the face verification service: the outcome of a verification.
package com.alibaba.security.realidentity

enum class RPResult(val code: Int, val message: String) {
    AUDIT_PASS(1, "verified"),
    AUDIT_FAIL(2, "not verified"),
    AUDIT_NOT(-1, "verification not done"),
}
