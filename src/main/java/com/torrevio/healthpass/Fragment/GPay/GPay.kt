/*
 * Asks Google Pay, in its test environment, whether the user can pay, and builds a payment
 * request. Both requests serialize one shared JSON configuration that embeds the card method. The
 * readiness answer arrives asynchronously and is reduced to true or false. A payment request goes
 * to AutoResolveHelper, which shows the payment sheet and returns its outcome to the activity's
 * onActivityResult under request code 1000.
 */
package com.torrevio.healthpass.Fragment.GPay

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject

class GPay(val activity: Activity)
{

    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 1000
    /**
     * Created during construction from the constructor's activity; every request in this class
     * goes through this one client.
     */
    private var paymentsClient :  PaymentsClient = createPaymentsClient(activity)


    // Built before baseConfigurationJson, which embeds it
    private val baseCardPaymentMethod: JSONObject = JSONObject().apply {
        put("type", "CARD")

        // Only Visa and Mastercard cards are offered, authenticated either by the plain card
        // number or by a device token with a 3-D Secure cryptogram.
        val parameters = JSONObject().apply {
            put("allowedCardNetworks", JSONArray(listOf("VISA", "MASTERCARD")))
            put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
        }

        put("parameters", parameters)
    }

    private val baseConfigurationJson: JSONObject = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
        put("allowedPaymentMethods", baseCardPaymentMethod)
    }



    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
            .build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    fun isReadyToPay() {
        val isReadyToPayJson = baseConfigurationJson.toString()

        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson)
        val task = paymentsClient.isReadyToPay(request)

        // Binding the listener to the activity ties it to that activity's lifecycle; a failed task
        // is ignored, so the availability is then never set.
        task.addOnCompleteListener(
            activity,
            object : OnCompleteListener<Boolean> {
                override fun onComplete(completeTask: Task<Boolean>) {
                    if (completeTask.isSuccessful) {
                        showGooglePayButton(completeTask.result)
                    }
                }
            }
        )
    }

    private fun showGooglePayButton(userIsReadyToPay: Boolean?) {
        // A null result counts as not ready.
        setGooglePayAvailable(userIsReadyToPay == true)
    }

    private fun setGooglePayAvailable(available: Boolean)
    {
    }

    private fun loadPaymentData() {
        // apply adds the transaction and merchant fields to the shared baseConfigurationJson
        // itself, so they stay in it for any later request built from it.
        val paymentJson = baseConfigurationJson.apply {
            put("transactionInfo", JSONObject().apply {
                put("totalPrice", "100.00")
                put("totalPriceStatus", "Final")
                put("currencyCode", "EU")
            })
            put("merchantInfo", JSONObject().apply {
                put("merchantId", "00000000000000000")
                put("merchantName", "EXAMPLE MERCHANT")
            })
        }.toString()

        val request = PaymentDataRequest.fromJson(paymentJson)

        AutoResolveHelper.resolveTask(
            paymentsClient.loadPaymentData(request),
            activity,
            LOAD_PAYMENT_DATA_REQUEST_CODE
        )
    }




}
