/*
 * Runs a runtime permission check for a fragment and hands a granted permission to a callback.
 * checkPermissions stores the fragment, activity, callback and permission in this singleton's
 * fields, then either calls back at once or asks the system with its own request code. The
 * fragment's onRequestPermissionsResult must forward to this object's onRequestPermissionsResult,
 * which fires the stored callback or shows a denial Snackbar. The state is shared, so a second
 * check started before the first one's result arrives replaces the first one's fragment and
 * callback.
 */
package com.ralvilix.mns.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.digital.mns.R
import com.google.android.material.snackbar.Snackbar

object FragmentPermissionUtil {

    const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    const val AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO
    /**
     * Marks permission results as belonging to this object; onRequestPermissionsResult handles
     * only this value.
     */
    private const val requestCode = 355

    private lateinit var fragment: Fragment
    private lateinit var activity: AppCompatActivity
    private lateinit var callback: ((String) -> Unit)
    private lateinit var permission: String

    fun checkPermissions(_fragment: Fragment, _permission: String, _callback: ((String) -> Unit)) {
        this.fragment = _fragment
        // The cast throws if the fragment has no activity or its activity is not an
        // AppCompatActivity.
        this.activity = _fragment.activity as AppCompatActivity
        this.callback = _callback
        this.permission = _permission

        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted()
        } else {
            requestPermission()
        }
    }

    private fun onPermissionGranted() =
        callback(permission)

    private fun requestPermission() {
        val permissions = arrayOf(permission)
        // When the system says a rationale should be shown, the denial Snackbar appears instead of
        // the system dialog, and its action button asks again.
        if (fragment.shouldShowRequestPermissionRationale(permission))
            onPermissionDenied(permissions)
        else
            fragment.requestPermissions(permissions,
                requestCode
            )
    }

    private fun onPermissionDenied(permissions: Array<out String>) {
        val listener: View.OnClickListener = View.OnClickListener {
            fragment.requestPermissions(permissions,
                requestCode
            )
        }

        // Only the first permission names the message; for example CAMERA fills the error string
        // with "Camera", and any unlisted permission gives "Other".
        val message = if (permissions.isNotEmpty()) {
            val permissionName = when (permissions[0]) {
                Manifest.permission.CAMERA -> "Camera"
                Manifest.permission.ACCESS_FINE_LOCATION -> "Location"
                Manifest.permission.RECORD_AUDIO -> "Audio"
                else -> "Other"
            }
            fragment.resources.getString(R.string.error_permission_denied, permissionName)
        } else {
            String.getEmpty()
        }

        Snackbar.make(activity.window.decorView.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
            .setAction(R.string.grant_access, listener)
            .show()
    }

    fun onRequestPermissionsResult(_requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (_requestCode == requestCode) {
            // A result with this code is claimed even when the stored fragment was never set or is
            // detached, so nothing is shown for it.
            if (!::fragment.isInitialized || !fragment.isAdded)
                return true
            // Only grantResults[0] is checked, which matches the single-permission arrays this
            // object requests; an empty result counts as denied.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                onPermissionDenied(permissions)
            else
                onPermissionGranted()
            return true
        }
        // False lets the caller pass other request codes to its own handling.
        return false
    }
}
