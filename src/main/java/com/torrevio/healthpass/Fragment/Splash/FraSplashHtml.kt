/*
 * Shows an HTML string passed in the "html" argument in a WebView: onCreate reads it, onInitUI
 * finds the view, and onUpdateUI enables JavaScript and loads the string.
 */
package com.torrevio.healthpass.Fragment.Splash

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.healthpass.R

class FraSplashHtml : BaseFragmentCommon() {

    lateinit var webView: WebView

    private var mHtml : String? = null


    override fun getLauoutID(): Int? {
        return R.layout.fra_splash_html

    }

    /**
     * The value is ignored, so the layout is always fra_splash_html.
     */
    override fun setLauoutID(value: Int?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let{
            mHtml = it.getString("html")

        }

    }

    override fun onInitUI(view: View, savedInstanceState: Bundle?) {
        super.onInitUI(view, savedInstanceState)

        webView = view.findViewById(R.id.webView)

    }

    override fun onUpdateUI() {
        super.onUpdateUI()

        webView.settings.javaScriptEnabled = true
        // Without the argument, toString on null gives the text "null", and that is what gets
        // loaded.
        webView.loadDataWithBaseURL("x-data://base", mHtml.toString(), "text/html", "UTF-8", null)

    }

}
