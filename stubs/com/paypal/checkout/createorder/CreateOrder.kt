// Stand-in for com.paypal.checkout.createorder.CreateOrder and CreateOrderActions (PayPal's
// checkout SDK, served only in part): the app's callback that builds the order when the PayPal
// button is tapped, and the actions it hands the order to.
package com.paypal.checkout.createorder

import com.paypal.checkout.order.Order

fun interface CreateOrder {
    fun create(createOrderActions: CreateOrderActions)
}

/** Keeps the order of one checkout. */
class CreateOrderActions internal constructor() {
    private var order: Order? = null

    fun create(order: Order) {
        this.order = order
    }
}
