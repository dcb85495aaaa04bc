// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads, not part of
// this build): the settings every ad request follows, here the devices that get test ads.
package com.google.android.gms.ads

class RequestConfiguration private constructor(private val testDeviceIds: List<String>) {

    class Builder {
        private var testDeviceIds: List<String> = emptyList()

        fun setTestDeviceIds(ids: List<String>): Builder {
            testDeviceIds = ids.toList()
            return this
        }

        fun build(): RequestConfiguration = RequestConfiguration(testDeviceIds)
    }
}
