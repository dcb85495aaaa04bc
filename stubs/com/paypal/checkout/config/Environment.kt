// Stand-in for com.paypal.checkout.config.Environment (PayPal's checkout SDK, served only in
// part): which PayPal environment the checkout is configured for.
package com.paypal.checkout.config

enum class Environment {
    SANDBOX
}
