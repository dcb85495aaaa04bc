// Stand-in for com.paypal.checkout.order.Amount (PayPal's checkout SDK, served only in part): a
// price as a decimal string in a currency.
package com.paypal.checkout.order

import com.paypal.checkout.createorder.CurrencyCode

class Amount(private val currencyCode: CurrencyCode, private val value: String)
