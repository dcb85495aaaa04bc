/*
 * Hands phone calls, text messages, email, map lookups and web links to other apps through
 * implicit intents started from the wrapped Context. Each method builds a URI for the matching
 * scheme and returns nothing. All but the map method return early on a blank target, and only the
 * map method checks that a handler exists before starting.
 */
package com.torrevio.elxlib.Actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torrevio.elxlib.R

class CallOtherApp(private val context: Context) {
    fun callNumber(number: String) {
        if (number.isBlank() || number.isEmpty()) return
        context.startActivity(
            Intent(
                Intent.ACTION_CALL, Uri.parse("tel:$number")
            )
        )
    }

    fun sendSMS(number: String, message: String? = null) {
        if (number.isBlank() || number.isEmpty()) return
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)).apply {
                // This data replaces the URI passed to the constructor, so the number goes in
                // unencoded.
                data = Uri.parse("sms:$number")
                putExtra("sms_body", message)
            }
        )
    }

    fun sendEmail(email: String, subject: String = "", Body: String = "") {
        if (email.isBlank() || email.isEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
            // Subject and body are percent-encoded with Uri.encode, but the address is inserted as
            // given.
            data = Uri.parse("mailto:?subject=${Uri.encode(subject)}&body=${Uri.encode(Body)}&to=$email")
        })
    }

    fun openGoogleMap(
        address: String? = null, location: String? = null,
        label: String? = context.getString(R.string.point)
    ) {
        // A non-null location selects navigation; otherwise address "Main St" with label "Home"
        // gives geo:0,0?q=Main St (Home).
        val gmmIntentUri =
            if (location != null) Uri.parse("google.navigation:q=$location")
            else Uri.parse("geo:0,0?q=${address ?: ""} ($label)")

        val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
            setPackage("com.google.android.apps.maps")
        }
        // Starting only when resolveActivity finds a handler avoids ActivityNotFoundException when
        // the maps app is absent.
        if (intent.resolveActivity(context.packageManager) != null)
            context.startActivity(intent)
    }

    fun openUrl(url: String) {
        if (url.isBlank() || url.isEmpty()) return
        val surl = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(surl)
        })
    }
}
