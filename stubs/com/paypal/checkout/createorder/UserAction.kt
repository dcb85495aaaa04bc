// Stand-in for com.paypal.checkout.createorder.UserAction (PayPal's checkout SDK, served only in
// part): what the buyer's last step in the checkout is called.
package com.paypal.checkout.createorder

enum class UserAction {
    PAY_NOW
}
