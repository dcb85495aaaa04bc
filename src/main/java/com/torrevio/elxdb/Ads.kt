/*
 * Enumerates the ad modes a package can be set to; Packages defaults to RANDOM.
 */
package com.torrevio.elxdb

enum class Ads {
    OFF,
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO,
    CUSTOM,
    RANDOM,
}
