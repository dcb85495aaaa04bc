// Stand-in for com.paypal.checkout.createorder.CurrencyCode (PayPal's checkout SDK, served only
// in part).
package com.paypal.checkout.createorder

enum class CurrencyCode {
    EUR
}
