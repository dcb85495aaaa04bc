// Stand-in for com.paypal.checkout.paymentbutton.PayPalButton (PayPal's checkout SDK, served only
// in part): the button that starts a checkout. A tap builds the order through the app's
// CreateOrder; billing is not rebuilt and answers unpaid, so the order is never approved.
package com.paypal.checkout.paymentbutton

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.paypal.checkout.approve.OnApprove
import com.paypal.checkout.createorder.CreateOrder
import com.paypal.checkout.createorder.CreateOrderActions

class PayPalButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Button(context, attrs) {

    /** The order of the latest checkout. */
    private var checkout: CreateOrderActions? = null

    init {
        if (text.isNullOrEmpty()) text = "PayPal"
    }

    fun setup(createOrder: CreateOrder, onApprove: OnApprove) {
        setOnClickListener {
            checkout = CreateOrderActions().also { createOrder.create(it) }
        }
    }
}
