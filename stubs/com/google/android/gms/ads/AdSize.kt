// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads, not part of this build): the
// size of a banner in dp.
package com.google.android.gms.ads

class AdSize private constructor(private val width: Int, private val height: Int) {

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
