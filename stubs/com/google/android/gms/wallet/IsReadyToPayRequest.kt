// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest (Google Pay, not served by any
// registry): the Google Pay request JSON that asks whether the user can pay.
package com.google.android.gms.wallet

class IsReadyToPayRequest private constructor(private val json: String) {

    companion object {
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}
