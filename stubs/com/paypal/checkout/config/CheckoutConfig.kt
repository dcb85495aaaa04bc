// Stand-in for com.paypal.checkout.config.CheckoutConfig (PayPal's checkout SDK, served only in
// part): the settings given to PayPalCheckout.setConfig.
package com.paypal.checkout.config

import android.app.Application
import com.paypal.checkout.createorder.CurrencyCode
import com.paypal.checkout.createorder.UserAction

class CheckoutConfig(
    private val application: Application,
    private val clientId: String,
    private val environment: Environment,
    private val returnUrl: String,
    private val currencyCode: CurrencyCode,
    private val userAction: UserAction,
    private val settingsConfig: SettingsConfig
)
