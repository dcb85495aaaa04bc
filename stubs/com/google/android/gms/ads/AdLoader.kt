// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads, not part of this build):
// loads native ads for one ad unit. The ad service is not rebuilt, so no ad ever loads and the
// native-ad listener, which only hears of loaded ads, is never called.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val adUnitId: String,
    private val onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener?
) {

    fun loadAd(request: AdRequest) {}

    class Builder(context: Context?, private val adUnitId: String) {
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            onNativeAdLoaded = listener
            return this
        }

        fun build(): AdLoader = AdLoader(adUnitId, onNativeAdLoaded)
    }
}
