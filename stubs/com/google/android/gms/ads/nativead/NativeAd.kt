// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads, not part of this
// build): a loaded native ad. The stand-in's AdLoader loads none.
package com.google.android.gms.ads.nativead

abstract class NativeAd {

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
