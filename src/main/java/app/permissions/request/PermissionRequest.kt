package app.permissions.request

/**
 * A pending permission request, as kept in Permission.map by permission key.
 */
class PermissionRequest
