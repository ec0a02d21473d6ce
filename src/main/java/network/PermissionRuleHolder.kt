/*
 * Shared rule list for PermissionInterceptor; while it is null, no request is blocked.
 */
package network

object PermissionRuleHolder {
    var ruleList:PermissionRuleList? = null
}
