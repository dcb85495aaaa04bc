// Stand-in for com.paypal.checkout.createorder.OrderIntent (PayPal's checkout SDK, served only in
// part): what is to happen to the money of an approved order.
package com.paypal.checkout.createorder

enum class OrderIntent {
    CAPTURE
}
