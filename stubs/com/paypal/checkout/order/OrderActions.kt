// Stand-in for com.paypal.checkout.order.OrderActions, OnCaptureComplete and CaptureOrderResult
// (PayPal's checkout SDK, served only in part): what can be done with an approved order. The
// stand-in never approves an order, so nothing implements these.
package com.paypal.checkout.order

interface OrderActions {
    fun capture(onComplete: OnCaptureComplete)
}

fun interface OnCaptureComplete {
    fun onCaptureComplete(result: CaptureOrderResult)
}

interface CaptureOrderResult
