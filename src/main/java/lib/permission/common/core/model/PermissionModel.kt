/*
 * PermissionItem wraps one permission string, and PermissionGroup.build drops null arguments and
 * keeps the rest in order.
 */
package lib.permission.common.core.model

class PermissionItem(val permission: String)

class PermissionGroup(val permissions: Array<String>) {
    companion object {
        @JvmStatic
        fun build(vararg perms: String?) = PermissionGroup(perms.filterNotNull().toTypedArray())
    }
}
