// Stand-in for com.paypal.checkout.approve.OnApprove and Approval (PayPal's checkout SDK, served
// only in part): the app's callback for an order the buyer approved. Billing is not rebuilt and
// answers unpaid: no order is ever approved, so it is never called.
package com.paypal.checkout.approve

import com.paypal.checkout.order.OrderActions

fun interface OnApprove {
    fun onApprove(approval: Approval)
}

interface Approval {
    val orderActions: OrderActions
}
