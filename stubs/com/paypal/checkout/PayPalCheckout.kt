// Stand-in for com.paypal.checkout.PayPalCheckout (PayPal's checkout SDK, which the registry
// serves only in part): keeps the process-wide checkout configuration. Billing is not rebuilt.
package com.paypal.checkout

import com.paypal.checkout.config.CheckoutConfig

object PayPalCheckout {

    private var config: CheckoutConfig? = null

    fun setConfig(checkoutConfig: CheckoutConfig) {
        config = checkoutConfig
    }
}
