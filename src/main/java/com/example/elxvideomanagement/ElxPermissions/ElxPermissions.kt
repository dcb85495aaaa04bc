package com.example.elxvideomanagement.ElxPermissions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.widget.Toast

import androidx.core.app.ActivityCompat

class ElxPermissions {

    // storage permission code
    val REQUEST_EXTERNAL_STORAGE = 1
    val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    // network permission code
    val REQUEST_EXTERNAL_NETWORK_ACCESS = 2
    val PERMISSIONS_NETWORK_ACCESS = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE)

    // camera permission code
    val REQUEST_CAMERA = 1888
    val CAMERA_PERMISSION_CODE = 3
    val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)

    // Checks if the app has permission to acces the external storage.
    fun verifyStoragePermissions(activity:Activity):Boolean{
        // Check if we have write permission
        val writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // False means the user was just prompted; the answer arrives later through the permission
        // callback with request code 1, not here. Only write access is checked, but read and write
        // are asked for together.
        return if(writePermission != PackageManager.PERMISSION_GRANTED){
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            )
            false
        } else {
            true
        }
    }
    /**
     * Returns nothing, so the outcome can only be seen in the permission callback with request
     * code 2.
     */
    fun verifyNetworkPermissions(activity:Activity){
        // Check if we have network state permission
        val networkPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE)
        if(networkPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
             ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_NETWORK_ACCESS,
                    REQUEST_EXTERNAL_NETWORK_ACCESS
            )
        }
    }

    fun verifyCameraPermissions(activity:Activity) {
        // Check if we have camera permission
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "camera permission granted", Toast.LENGTH_LONG).show()
            // Create Intent to take a picture and return control to the calling application
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The photo comes back through onActivityResult with request code 1888, so that
            // handler must test for REQUEST_CAMERA.
            activity.startActivityForResult(cameraIntent, REQUEST_CAMERA)
        } else {
            // Asked for here; the answer comes to requestCameraPermissionsResult with code 3.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, CAMERA_PERMISSION_CODE)
        }
    }

    /**
     * Only a callback whose request code is 3 is handled; any other code, including 1 or 2, falls
     * through silently. Permissions and grantResults are index-aligned, and only index 0 is read.
     */
    fun requestCameraPermissionsResult(activity:Activity, requestCode:Int, permissions: Array<String>, grantResults: IntArray){
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // grantResults is empty when the permission request was cancelled
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "camera permission granted", Toast.LENGTH_LONG).show()
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                activity.startActivityForResult(cameraIntent, REQUEST_CAMERA)
            } else {
                Toast.makeText(activity, "camera permission denied", Toast.LENGTH_LONG).show()
            }
        }
    }
}
