// Stand-in for com.paypal.checkout.order.Order (PayPal's checkout SDK, served only in part): the
// order a checkout asks the buyer to approve.
package com.paypal.checkout.order

import com.paypal.checkout.createorder.OrderIntent

class Order(
    private val intent: OrderIntent,
    private val appContext: AppContext,
    private val purchaseUnitList: List<PurchaseUnit>
)
