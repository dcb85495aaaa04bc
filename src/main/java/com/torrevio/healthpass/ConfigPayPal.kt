/*
 * Exposes the PayPal client ID as a constant through the companion object.
 */
package com.torrevio.healthpass

class ConfigPayPal {
    companion object {
        val PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID"
    }
}
