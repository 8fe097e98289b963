/*
 * Asks for runtime permissions without the caller holding an activity. attach registers the shared
 * instance for activity callbacks, and the instance then remembers the last resumed activity.
 * checkAndRequest first checks every permission against the application. If any is missing, it
 * registers a multiple-permission request on the current activity's result registry, launches it,
 * and reports the outcome to the callback. attach must run before any check.
 */
package lib.permission.common.core

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import lib.permission.common.core.callback.PermissionCallback
import lib.permission.common.core.model.PermissionGroup
import lib.permission.common.core.model.PermissionItem

/** Runtime permissions, asked from the current (last resumed) activity. */
class PermissionRequester private constructor() : Application.ActivityLifecycleCallbacks {
    private var app: Application? = null
    private var current: Activity? = null

    fun attach(app: Application) {
        this.app = app
        app.registerActivityLifecycleCallbacks(this)
    }

    /** All granted: onAllPermissionOk at once; else the system is asked and its answer reported. */
    fun checkAndRequest(group: PermissionGroup, callback: PermissionCallback) {
        val items = group.permissions.map { PermissionItem(it) }.toTypedArray()
        if (items.all { ContextCompat.checkSelfPermission(app!!, it.permission) == PackageManager.PERMISSION_GRANTED }) {
            return callback.onAllPermissionOk(items)
        }
        (current as FragmentActivity).activityResultRegistry
            .register("permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
                val lack = items.filter { result[it.permission] != true }
                // A permission missing from the answer counts as denied: with CAMERA granted and
                // LOCATION refused, only LOCATION goes to onPermissionDenied.
                if (lack.isEmpty()) callback.onAllPermissionOk(items) else callback.onPermissionDenied(lack.toTypedArray())
            }.launch(group.permissions)
    }

    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a late destroy of an older activity from clearing a newer one
        // that has already resumed.
        if (current === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = PermissionRequester()

        @JvmStatic
        fun getInstance() = instance
    }
}
