// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, not part of this build): the
// banner view. The ad service is not rebuilt, so it loads no ad: each loadAd reports a failure to
// the AdListener on the main thread, and the view stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var adSize: AdSize? = null
    private val reports = Handler(Looper.getMainLooper())

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {
        reports.post {
            adListener?.onAdFailedToLoad(
                LoadAdError(NO_FILL, "No ad: the ad service is not part of this build", DOMAIN)
            )
        }
    }

    /** No ad is shown, so there is nothing to pause. */
    fun pause() {}

    fun resume() {}

    /** Drops the reports of loads still pending. */
    fun destroy() {
        reports.removeCallbacksAndMessages(null)
    }

    private companion object {
        const val NO_FILL = 3
        const val DOMAIN = "com.google.android.gms.ads"
    }
}
