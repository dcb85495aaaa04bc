// Stand-in for com.paypal.checkout.config.SettingsConfig (PayPal's checkout SDK, served only in
// part): the checkout's own settings.
package com.paypal.checkout.config

class SettingsConfig(private val loggingEnabled: Boolean)
