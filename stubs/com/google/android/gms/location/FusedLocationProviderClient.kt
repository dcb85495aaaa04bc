// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Google Play services
// location, which needs Play services on the device): answers from the device's own
// android.location.LocationManager. Like the real client, it needs the location permission.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The newest last known fix of the enabled providers; null when none has one. */
    val lastLocation: Task<Location>
        get() = try {
            Tasks.forResult<Location>(
                locationManager.getProviders(true)
                    .mapNotNull { locationManager.getLastKnownLocation(it) }
                    .maxByOrNull { it.elapsedRealtimeNanos }
            )
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }

    /**
     * Asks the enabled provider that best fits the priority (GPS first for high accuracy, else the
     * network) for fixes, and hands each to the callback on the looper's thread (the main thread
     * when there is no looper) until numUpdates have come. With neither provider on, none comes.
     */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        val providers = if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        } else {
            listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        }
        val provider = providers.firstOrNull { locationManager.isProviderEnabled(it) } ?: return
        val listener = object : LocationListener {
            private var delivered = 0

            override fun onLocationChanged(location: Location) {
                if (delivered >= request.numUpdates) return
                if (++delivered == request.numUpdates) locationManager.removeUpdates(this)
                callback.onLocationResult(LocationResult(location))
            }
        }
        locationManager.requestLocationUpdates(
            provider, request.interval, 0f, listener, looper ?: Looper.getMainLooper()
        )
    }
}
