// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not part of this build):
// hears how an AdView's load ended. With the stand-in, every load fails.
package com.google.android.gms.ads

abstract class AdListener {

    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
