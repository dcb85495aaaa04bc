/*
 * Sets up a PayPal Checkout payment button that creates a capture-intent order for a fixed 10.00
 * EUR purchase unit and, once the buyer approves, captures it and logs the result. configPaypal
 * must be called first: it installs the global PayPalCheckout configuration (client id from
 * ConfigPayPal, sandbox environment, EUR, pay-now action, SDK logging on) and then passes the
 * button to initBtn. The button is kept in payPalButton, which has no value until initBtn runs.
 */
package com.torrevio.healthpass

import android.app.Application
import android.content.Context
import android.util.Log

import com.google.android.gms.common.util.CollectionUtils
import com.paypal.checkout.PayPalCheckout
import com.paypal.checkout.approve.OnApprove
import com.paypal.checkout.config.CheckoutConfig
import com.paypal.checkout.config.Environment
import com.paypal.checkout.config.SettingsConfig
import com.paypal.checkout.createorder.CreateOrder
import com.paypal.checkout.createorder.CurrencyCode
import com.paypal.checkout.createorder.OrderIntent
import com.paypal.checkout.createorder.UserAction
import com.paypal.checkout.order.Amount
import com.paypal.checkout.order.AppContext
import com.paypal.checkout.order.Order
import com.paypal.checkout.order.PurchaseUnit
import com.paypal.checkout.paymentbutton.PayPalButton

class PaypalDonate(val context : Context) {
    /**
     * Reading this before initBtn assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var payPalButton: PayPalButton

    fun configPaypal(app : Application, btnview : PayPalButton){
        PayPalCheckout.setConfig(
            CheckoutConfig(
                application = app,
                clientId = ConfigPayPal.PAYPAL_CLIENT_ID,
                environment = Environment.SANDBOX,
                returnUrl = "com.torrevio.healthpass://paypalpay",
                currencyCode = CurrencyCode.EUR,
                userAction = UserAction.PAY_NOW,
                settingsConfig = SettingsConfig(loggingEnabled = true)
            )
        )
        initBtn(btnview)
    }
    fun initBtn(btnview : PayPalButton){

        payPalButton = btnview

        // setup only registers the two callbacks; the order is built inside the CreateOrder lambda
        // each time it is invoked, not at setup time.
        payPalButton.setup(
            createOrder =
            CreateOrder { createOrderActions ->
                val order =
                    Order(
                        intent = OrderIntent.CAPTURE,
                        appContext = AppContext(
                            userAction = UserAction.PAY_NOW
                        ),
                       purchaseUnitList = CollectionUtils.listOf(
                            PurchaseUnit(
                                amount = Amount(currencyCode = CurrencyCode.EUR, value = "10.00"),
                                description = "Pizza",
                                referenceId = "Test"
                            )
                        )
                    )
                // The amount's currency matches the EUR given in the checkout config.
                createOrderActions.create(order)
            },
            onApprove =
            OnApprove { approval ->
                approval.orderActions.capture { captureOrderResult ->
                    Log.i("CaptureOrder", "CaptureOrderResult: $captureOrderResult")
                }
            }
        )

    }
}
