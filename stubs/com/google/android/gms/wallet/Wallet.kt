// Stand-in for com.google.android.gms.wallet.Wallet (Google Pay, not served by any registry):
// hands out the PaymentsClient. Billing is not rebuilt: the client answers unpaid.
package com.google.android.gms.wallet

import android.app.Activity

object Wallet {

    fun getPaymentsClient(activity: Activity, options: WalletOptions): PaymentsClient = PaymentsClient()

    class WalletOptions private constructor(private val environment: Int) {

        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_TEST

            fun setEnvironment(environment: Int): Builder {
                this.environment = environment
                return this
            }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }
}
