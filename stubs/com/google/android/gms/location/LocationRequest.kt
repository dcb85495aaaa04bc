// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location):
// how often and how accurately FusedLocationProviderClient.requestLocationUpdates asks for fixes.
package com.google.android.gms.location

class LocationRequest {
    var priority: Int = PRIORITY_BALANCED_POWER_ACCURACY

    /** Milliseconds between updates. */
    var interval: Long = 60 * 60 * 1000L

    /** Milliseconds; the shortest gap between updates that is still wanted. */
    var fastestInterval: Long = 0L

    /** Updates after which the request ends. */
    var numUpdates: Int = Int.MAX_VALUE

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        private const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    }
}
