// Stand-in for com.google.android.gms.location.LocationCallback (Google Play services location):
// receives the updates of FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location

abstract class LocationCallback {

    open fun onLocationResult(result: LocationResult) {}
}
