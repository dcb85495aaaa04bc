// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, not part of this build):
// there is no ad service to start; the request configuration is kept.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    private var requestConfiguration: RequestConfiguration? = null

    fun initialize(context: Context?) {}

    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}
