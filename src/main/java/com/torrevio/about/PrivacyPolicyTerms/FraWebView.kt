/*
 * Shows a web page in a WebView, loading the URL passed in the fragment arguments under SITE when
 * onInitUI runs initWidgets. If isEditUrlEnabled is set before the view is built, a text field and
 * a button let the user type a URL and load it. After that button is first pressed, the WebView
 * client is replaced with one that reports each link navigation to webViewListener. getUrl,
 * getTitle and setLayoutParam read or resize views that initWidgets assigns, so they work only
 * after onInitUI.
 */
package com.torrevio.about.PrivacyPolicyTerms

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.torrevio.about.R
import com.torrevio.elxlib.BaseFragmentCommon
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FraWebView : BaseFragmentCommon() {
    private lateinit var ftLoadUrl: FloatingActionButton

    var urlSite: String = ""

    lateinit var edURL: EditText

    private lateinit var webView: WebView

    var webViewLayOut: ConstraintLayout? = null

    /*
    Parameters

     */
    var isEditUrlEnabled: Boolean = false

    var webViewListener: IWebViewListener? = null

    companion object {
        val SITE = "SITE"
    }

    /**
     * The layout is fixed by getLauoutID, so any value passed here is ignored.
     */
    override fun setLauoutID(value: Int?) {

    }

    override fun getLauoutID(): Int? = R.layout.fra_webview

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)
        initWidgets(view)
    }

    private fun initWidgets(view: View) {
        // With no SITE argument this is the empty string, and that is what gets loaded.
        urlSite = arguments?.getString(SITE) ?: ""
        webView = view.findViewById(R.id.webView)

        webView.settings.javaScriptEnabled = true
        webView.loadUrl(urlSite)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Links clicked in the page open in this same WebView.
                view.loadUrl(url)
                return false
            }
        }

        webViewLayOut = view.findViewById(R.id.webViewLayOut)

        edURL =view.findViewById(R.id.edURL)
        // The flag is read only here, so changing it after the view is built does not show or hide
        // the field.
        edURL.visibility = if (isEditUrlEnabled) View.VISIBLE else View.GONE

        ftLoadUrl = view.findViewById(R.id.ftLoadUrl)
        ftLoadUrl.visibility = if (isEditUrlEnabled) View.VISIBLE else View.GONE

        // Uses the raw text of the field as the URL and shows it in a toast before loading.
        ftLoadUrl.setOnClickListener{
            urlSite = edURL.text.toString()
            Toast.makeText(context, urlSite, Toast.LENGTH_SHORT).show()
            webView.loadUrl(urlSite)

            // From now on every link navigation also calls webViewListener; the typed URL loaded
            // above does not.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    view.loadUrl(url)
                    webViewListener?.onLoadUrl(this@FraWebView, view)
                    return false
                }
            }
        }



    }

    override fun onStart() {
        // Hides the arc menu each time the fragment starts, before the base class onStart.
        elxMainActivity.arcMenuVisible(false)
        super.onStart()
    }

    /**
     * Null until a page has loaded; reading webView before onInitUI throws, since it is lateinit.
     */
    fun getUrl(): String ?{
        return webView.url
    }

    fun getTitle(): String ?{
        return webView.title
    }

    /**
     * Does nothing if the layout has not been found yet; values are pixels or LayoutParams
     * constants such as MATCH_PARENT.
     */
    fun setLayoutParam(width: Int, height: Int){
        webViewLayOut?.layoutParams?.width = width
        webViewLayOut?.layoutParams?.height = height

    }

    /**
     * Called with this fragment and the WebView after each link navigation that follows a button
     * load.
     */
    interface IWebViewListener{
        fun onLoadUrl(fraWebView: FraWebView, webView: WebView)
    }
}
