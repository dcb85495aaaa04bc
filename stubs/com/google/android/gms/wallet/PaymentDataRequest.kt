// Stand-in for com.google.android.gms.wallet.PaymentDataRequest (Google Pay, not served by any
// registry): the Google Pay request JSON for one payment.
package com.google.android.gms.wallet

class PaymentDataRequest private constructor(private val json: String) {

    companion object {
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(json)
    }
}
