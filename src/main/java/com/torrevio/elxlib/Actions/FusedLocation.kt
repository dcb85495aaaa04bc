/*
 * Reads the device location from the Play services fused provider for an Activity, requests
 * location permissions when they are missing, and turns a location into an address line with
 * Geocoder. getLastLocation and getLocation read the last known fix, while requestNewLocationData
 * asks for one fresh high-accuracy update. getAddress works on any Location handed to it.
 * Permission requests go out with code 3 and their result reaches the Activity, not this class, so
 * the caller has to call again once access is granted.
 */
package com.torrevio.elxlib.Actions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import java.util.Locale

class FusedLocation(val context: Context) {
    /**
     * Request code sent with every permission request here, so the Activity's permission result
     * callback can match it.
     */
    val PERMISSIONS_REQUEST_LOCATION_REQUEST_CODE = 3
    /**
     * The Context must be an Activity; otherwise this cast throws ClassCastException during
     * construction.
     */
    var activity: Activity = context as Activity
    var mFusedLocationClient: FusedLocationProviderClient? =
        LocationServices.getFusedLocationProviderClient(context as Activity)

    /*****getLastLocation */
    @SuppressLint("MissingPermission")
    fun getLastLocation(onCompleteListener: OnCompleteListener<Location>) {
        // check if permissions are given
        if (checkPermissions()) {

            // check if location is enabled
            if (isLocationEnabled()) {
                // getting last
                // location from
                // FusedLocationClient
                // object
                // on below line we are getting last location.
                if (mFusedLocationClient != null)
                    // The listener receives the task's result, which can be a null Location when
                    // no fix is known.
                    mFusedLocationClient!!.lastLocation?.addOnCompleteListener(onCompleteListener)
            } else {
                // With both GPS and network providers off, the user is told and sent to the system
                // location settings, and the listener is not called.
                Toast.makeText(context, "Please turn on your location...", LENGTH_LONG).show()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity.startActivity(intent)
            }
        } else {
            // if permissions aren't available,
            // request for permissions
            requestPermissions()
        }
    }

    /*** on below line we are creating a function
     * to request the new location of the user. */
    @SuppressLint("MissingPermission")
    fun requestNewLocationData(locationCallback: LocationCallback) {

        // on below line we are initializing our location request.
        val mLocationRequest = LocationRequest().apply {
            // on below line we are setting
            // priority and other properties./
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 5
            fastestInterval = 0
            // Intervals are in milliseconds; with numUpdates set to 1, the callback gets a single
            // location and the request then ends.
            numUpdates = 1
        }

        // on below line we are getting our location.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        // on below line we are requesting location updates.
        mFusedLocationClient?.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper())
    }

    /**
     * Single-method interface, so callers of getLocation can pass a Kotlin lambda.
     */
    fun interface FusedLocationListener {
        fun onSuccessListener(location: Location)
    }

    @SuppressLint("MissingPermission")
    fun getLocation(fusedLocationListener: FusedLocationListener) {
        val vActivity = context as Activity

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(vActivity)

        val finePermissionState =
            ActivityCompat.checkSelfPermission(vActivity, Manifest.permission.ACCESS_FINE_LOCATION)

        // Permissions are requested only when neither fine nor coarse is granted, so either one
        // alone lets this method read the location.
        if (finePermissionState != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(vActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(
                vActivity, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), PERMISSIONS_REQUEST_LOCATION_REQUEST_CODE
            )
        } else {
            // Success only; on failure, or with no known location, fusedLocationListener is never
            // called.
            fusedLocationClient.lastLocation.addOnSuccessListener {
                if (it != null) fusedLocationListener.onSuccessListener(it)
            }
        }
    }

    private fun checkPermissions(): Boolean {
        // Both coarse and fine must be granted, so getLastLocation asks again when only coarse is
        // held.
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // when permission is granted
            return true;
        }
        return false;
    }

    private fun requestPermissions() {
        ActivityCompat.requestPermissions(
            activity, arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            ), PERMISSIONS_REQUEST_LOCATION_REQUEST_CODE
        )
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location counts as enabled when either the GPS or the network provider is on.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        ));
    }

    fun getAddress(location: Location): String? {
        var error = emptyList<String>()
        var strAdd: String? = null

        try {

            val geocoder = Geocoder(context, Locale.getDefault())
            // Asks for at most one result and runs synchronously on the calling thread.
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)

            // A null or empty result throws here, and the catch below turns that into a toast and
            // a null return.
            strAdd = addresses[0].getAddressLine(0) //complete address
            val locality = addresses[0].locality    //City
            val administrativeArea = addresses[0].adminArea
            val countryName = addresses[0].countryName      //Country
            val zipcode = addresses[0].postalCode           //zipcode Number
            val postalname = addresses[0].featureName

        } catch (e: Exception) {
            // Any exception is shown as a toast, and the method returns strAdd, which is still
            // null unless the address line was already read.
            Toast.makeText(context, e.message, LENGTH_LONG).show()
            return strAdd
        }

        return strAdd
    }
}
