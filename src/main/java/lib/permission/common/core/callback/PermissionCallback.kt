/*
 * Callback contract with two outcomes, each receiving an array of PermissionItem values.
 */
package lib.permission.common.core.callback

import lib.permission.common.core.model.PermissionItem

interface PermissionCallback {
    fun onAllPermissionOk(allNeedPermissions: Array<PermissionItem>)
    fun onPermissionDenied(lackPermissions: Array<PermissionItem>)
}
