// Stand-in for com.google.android.gms.wallet.WalletConstants (Google Pay, not served by any
// registry): the environment a PaymentsClient works in.
package com.google.android.gms.wallet

object WalletConstants {
    const val ENVIRONMENT_TEST = 3
}
