// Stand-in for com.google.android.gms.wallet.PaymentsClient (Google Pay, not served by any
// registry). Billing is not rebuilt, so it answers unpaid: the user is never ready to pay and no
// payment data ever comes.
package com.google.android.gms.wallet

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PaymentsClient internal constructor() {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(false)

    /** Fails: there is no payment to load. */
    fun loadPaymentData(request: PaymentDataRequest): Task<Void> = Tasks.forException(
        ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not part of this build; nothing was paid"))
    )
}
