// Stand-in for com.paypal.checkout.order.AppContext (PayPal's checkout SDK, served only in part):
// how the checkout presents an order.
package com.paypal.checkout.order

import com.paypal.checkout.createorder.UserAction

class AppContext(private val userAction: UserAction)
