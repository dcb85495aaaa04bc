/*
 * Builds and shows FraDlgGeneral dialogs as children of a given BaseFragment. Each method fills a
 * Bundle with the title, message, button captions and a "notAlertDialog" flag, and attaches a
 * listener that shows a toast for each button. It also passes on the caller's IDlgFragment and an
 * optional embedded fragment, then shows the dialog under the tag "dialog". showDlgWbView embeds a
 * FraWebView whose page loads switch the dialog's OK button off and on. showDlgCustom takes the
 * embedded fragment and extra arguments from the caller and returns the dialog.
 */
package com.torrevio.healthpass.Dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.Toast

import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.actiondialog.Dialog.FragDlgGeneral.FraDlgGeneral
import com.torrevio.actiondialog.Dialog.FragDlgGeneral.OnAlertDialogClickListener
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.R

/**
 * The Context supplies resource strings and toast output; no state is kept between calls, so each
 * show method stands alone.
 */
class Dialogs(val context:Context) {

    fun showDlgWbView(fragment:BaseFragment,iDlgFragment: FraDlgGeneral.IDlgFragment){
        val bundle = Bundle()
        bundle.putBoolean("notAlertDialog", true)
        bundle.putString("title", context.getString(R.string.settings))
        bundle.putString("message", context.getString(R.string.number_of_pieces))
        bundle.putString("btnpostext", context.resources.getString(R.string.ok))
        bundle.putString("btnnegtext", context.resources.getString(R.string.cancel))
        // OK is passed in as disabled here, while the WebView client below sets btnOk enabled only
        // when a page finishes and disables it again when the next page starts.
        bundle.putBoolean("BtnOKEnabled", false)

        // Each button callback only shows a toast naming the button; any real handling has to come
        // through iDlgFragment or the dialog itself.
        var listener = object : OnAlertDialogClickListener {
            override fun onPositiveClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Positive", Toast.LENGTH_SHORT).show()
            }

            override fun onNegativeClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Negative", Toast.LENGTH_SHORT).show()
            }

            override fun onNeutralClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Neutral", Toast.LENGTH_SHORT).show()
            }
        }

        val dialog = FraDlgGeneral()
        dialog.alertDialogListener = listener
        dialog.dlgFragment = iDlgFragment
        dialog.setArguments(bundle)

        val fragmentCustom= FraWebView()
        fragmentCustom.isEditUrlEnabled = true
        // Full width with a fixed height of 450, so the web page scrolls inside a bounded area of
        // the dialog.
        fragmentCustom.setLayoutParam(LinearLayout.LayoutParams.MATCH_PARENT,450)
        // onLoadUrl hands over the live WebView, and a new WebViewClient is installed on it each
        // time, replacing whatever client that view had.
        fragmentCustom.webViewListener = object : FraWebView.IWebViewListener{
            override fun onLoadUrl(fraWebView: FraWebView, webView: WebView) {
                webView.webViewClient = object : WebViewClient() {

                    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        // btnOk is nullable, so if the dialog's button does not exist yet this
                        // safe call does nothing and the button keeps its earlier state.
                        dialog.btnOk?.isEnabled=false
                    }

                    override fun onPageFinished(view: WebView?, url: String) {
                        // Copies the URL that actually finished loading into the editable address
                        // field, so it shows redirects and followed links rather than only the
                        // typed address.
                        fraWebView.edURL.setText(url)
                        dialog.btnOk?.isEnabled=true
                        super.onPageFinished(view, url)
                    }

                    override fun onLoadResource(view: WebView?, url: String?) {
                        super.onLoadResource(view, url)

                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                        println("when you click on any interlink on webview that time you got url :-$url")
                        // Returning the superclass result leaves the WebView to load the link
                        // itself inside the dialog.
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }

        }
        dialog.customFragment = fragmentCustom
        val transaction = fragment.childFragmentManager.beginTransaction()
        // Any earlier child tagged "dialog" is removed in the same transaction that shows the new
        // one, so the new dialog replaces it instead of stacking on top.
        val prev = fragment.childFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            transaction.remove(prev)
        }
        // With the transaction on the back stack, pressing Back reverses it, taking the dialog
        // away and putting back the removed one if there was one.
        transaction.addToBackStack(null)

        dialog.show(transaction, "dialog")
    }

    fun showDlg(
            title: String,
            message: String,
            fragment: BaseFragment,
            iDlgFragment: FraDlgGeneral.IDlgFragment,
    ) {
        val bundle = Bundle()
        bundle.putBoolean("notAlertDialog", true)
        bundle.putString("title", title)
        bundle.putString("message", message)
        bundle.putString("btnpostext", context.resources.getString(R.string.ok))
        bundle.putString("btnnegtext", context.resources.getString(R.string.cancel))

        var listener = object : OnAlertDialogClickListener {
            override fun onPositiveClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Positive", Toast.LENGTH_SHORT).show()
            }

            override fun onNegativeClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Negative", Toast.LENGTH_SHORT).show()
            }

            override fun onNeutralClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Neutral", Toast.LENGTH_SHORT).show()
            }
        }
        // No embedded fragment is given, so the dialog carries only the title, message and the two
        // buttons.
        val fragmentCustom=null
        val dialog = FraDlgGeneral()
        dialog.alertDialogListener = listener
        dialog.dlgFragment = iDlgFragment
        dialog.setArguments(bundle)
        dialog.customFragment = fragmentCustom
        val transaction = fragment.childFragmentManager.beginTransaction()
        val prev = fragment.childFragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            transaction.remove(prev)
        }
        transaction.addToBackStack(null)

        dialog.show(transaction, "dialog")
    }
    fun showDlgCustom(
            title: String,
            message: String,
            customFragment: BaseFragment,
            fragment: BaseFragment,
            iDlgFragment: FraDlgGeneral.IDlgFragment,
            addBundle:Bundle?=null
    ):FraDlgGeneral {
        val bundle = Bundle()
        bundle.putBoolean("notAlertDialog", true)
        bundle.putString("title", title)
        bundle.putString("message", message)
        bundle.putString("btnpostext", context.resources.getString(R.string.ok))
        bundle.putString("btnnegtext", context.resources.getString(R.string.cancel))
        // The extra entries are merged after the defaults, so a key that is already set is
        // overwritten; for example, an addBundle holding "title" = "Edit" replaces the title
        // argument.
        if(addBundle!=null){
            bundle.putAll(addBundle)
        }
        var listener = object : OnAlertDialogClickListener {
            override fun onPositiveClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Positive", Toast.LENGTH_SHORT).show()
            }

            override fun onNegativeClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Negative", Toast.LENGTH_SHORT).show()
            }

            override fun onNeutralClick(dialog: DialogInterface, id: Int) {
                Toast.makeText(context, "Neutral", Toast.LENGTH_SHORT).show()
            }
        }
        val dialog = FraDlgGeneral()
        // If setup or showing throws, the message is only logged at debug level and the same
        // dialog object is still returned, possibly never shown.
        try {
            dialog.alertDialogListener = listener
            dialog.dlgFragment = iDlgFragment
            dialog.setArguments(bundle)
            dialog.customFragment = customFragment
            val transaction = fragment.childFragmentManager.beginTransaction()
            val prev = fragment.childFragmentManager.findFragmentByTag("dialog")
            if (prev != null) {
                transaction.remove(prev)
            }
            transaction.addToBackStack(null)

            // show commits the transaction.
            dialog.show(transaction, "dialog")
        }catch (e:Exception){
            Log.d("dialog", "showDlgCustom: ${e.message}")
        }
        // The dialog is returned so the caller can reach it later, for example its btnOk or its
        // customFragment.
        return dialog
    }
}
