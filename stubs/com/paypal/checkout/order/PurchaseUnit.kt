// Stand-in for com.paypal.checkout.order.PurchaseUnit (PayPal's checkout SDK, served only in
// part): one thing bought in an order.
package com.paypal.checkout.order

class PurchaseUnit(
    private val amount: Amount,
    private val description: String,
    private val referenceId: String
)
