// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, not part of this build):
// a request for one ad. The stand-in's loaders answer every request with no ad.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
