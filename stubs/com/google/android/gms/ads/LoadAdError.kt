// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads, not part of this build):
// why a load brought no ad.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String, val domain: String)
