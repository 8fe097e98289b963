/*
 * Gathers permission and dialog helpers. Permission checks run against the application context. A
 * request first shows a consent dialog, then asks the permission library, and runs the caller's
 * block only once every permission is granted. The delete confirmation runs its block through
 * loadVideoAd after the user agrees, and click attaches a click listener whose block receives the
 * view with its own type.
 */
package app.permission.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.xy.wifi.earlylink.app.ZLMyApplication
import com.xy.wifi.earlylink.dialog.XXDeleteFileDialog
import com.xy.wifi.earlylink.dialog.XXPermissionDialog
import com.xy.wifi.earlylink.ui.huoshan.dialog.XXDialog
import lib.permission.common.core.PermissionRequester
import lib.permission.common.core.callback.PermissionCallback
import lib.permission.common.core.model.PermissionGroup
import lib.permission.common.core.model.PermissionItem

val STORAGE_PERMISSIONS = arrayOf(
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    android.Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * An empty argument list returns true, and a null entry throws NullPointerException through the !!
 * before any check runs.
 */
fun hasPermissions(vararg permissions: String?): Boolean {
    permissions.forEach { permissionStr ->
        if (!isPermissionGranted(permissionStr!!)) {
            return false
        }
    }
    return true
}

fun isPermissionGranted(permission: String): Boolean {
    // Below API 23, runtime permissions are granted at install, so no check is made.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return true
    }
    return ContextCompat.checkSelfPermission(ZLMyApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Runs [block] right away when all permissions are granted; otherwise shows the
 * permission dialog and requests them once the user agrees.
 */
fun checkAndRequestPermissions(
    activity: FragmentActivity,
    vararg permissions: String?,
    block: (() -> Unit)?
) {
    if (hasPermissions(*permissions)) {
        block?.invoke()
    } else {
        XXPermissionDialog(activity).apply {
            setOnClickAgree {
                // The request starts only when the user taps agree in the consent dialog.
                PermissionRequester.getInstance().checkAndRequest(PermissionGroup.build(*permissions), object : PermissionCallback {
                    override fun onAllPermissionOk(allNeedPermissions: Array<PermissionItem>) {
                        block?.invoke()
                    }
                    override fun onPermissionDenied(lackPermissions: Array<PermissionItem>) {
                        // On denial the caller's block is not run.
                        XXDialog(activity, 0).show()
                    }
                })
            }
        }.show()
    }
}

fun showDeleteFileDialog(activity: Activity, allCheckedSize: Int, block: (() -> Unit)?) {
    var deleteFileDialog = XXDeleteFileDialog(activity, allCheckedSize)
    deleteFileDialog.setOnClickAgree {
        // The block runs from loadVideoAd's callback, not directly from the dialog.
        loadVideoAd(activity) {
            block?.invoke()
        }
    }
    deleteFileDialog.show()

}

fun loadInterstitialAd(activity: Activity, block: (() -> Unit)?) {
    block?.invoke()
}

fun loadVideoAd(activity: Activity, block: (() -> Unit)?) {
    block?.invoke()
}

fun loadRewardedAd(activity: Activity, block: (() -> Unit)?) {
    block?.invoke()
}

fun <T : View> T.click(block: T.() -> Unit) {
    setOnClickListener {
        // The listener receives this same view, so the cast to T holds.
        block(it as T)
    }
}
