// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location,
// which needs Play services on the device): hands out a FusedLocationProviderClient that answers
// from the device's own LocationManager.
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
