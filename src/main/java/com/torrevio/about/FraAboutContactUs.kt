/*
 * Shows a contact page whose buttons open web pages inside the app, start an email, or open the
 * app's store listing. onCreateView calls initWidgets, which binds each button to its action. Web
 * buttons go through showWeb, which puts the address into a Bundle under FraWebView.SITE and asks
 * the activity's fragmentControl to display a FraWebView. onAttach sets elxMainActivity, which
 * both showWeb and launchMarket rely on, so the handlers work only once the fragment is attached.
 */
package com.torrevio.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.elxlib.Actions.CallOtherApp
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxMainActivity

class FraAboutContactUs : BaseFragmentCommon() {
    private lateinit var btnMTP: Button
    private lateinit var  btnRating: Button
    private lateinit var btnImprovements: Button
    private lateinit var btnBug: Button
    private lateinit var btn_privacy_policy: Button
    private lateinit var btnterms: Button
    private lateinit var  btnWebELX: Button
    private lateinit var btnGooglePlay: Button
    /**
     * Address strings used as the target of showWeb, so they open in the in-app web view.
     */
    val ELXIS_GOOGLE_PLAY =
            "https://play.google.com/store/apps/developer?id=Sample+Studio"
    val ELXIS_PROJECT_WEB = "http://www.sample-studio.example/"
    val MTP_WEB = "http://www.sample-studio.example"
    /**
     * Recipient addresses passed to CallOtherApp.sendEmail, each with its own fixed subject.
     */
    val ELXIS_PROJECT_IMPROVEMENTS_EMAIL = "contact+mtp_improvements@sample-studio.example"
    val ELXIS_PROJECT_BUG_EMAIL = "contact+mtp_bug@sample-studio.example"
    val ELXIS_MTP_PRIVACY_POLICY_WEB = "http://www.sample-studio.example/MakeThePicture/PrivacyPolicy/privacy_policy.html"
    val ELXIS_MTP_TERMS_AND_CONDITIONS_WEB = "http://www.sample-studio.example/MakeThePicture/PrivacyPolicy/terms_and_conditions.html"
    val ELXIS_MTP_PRIVACY_POLICY_ASSET = "file:///android_asset/policy/privacy_policy.html"
    val ELXIS_MTP_TERMS_AND_CONDITIONS_ASSET = "file:///android_asset/policy/terms_and_conditions.html"



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fra_about_contacts, container, false)
        initWidgets(view)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        elxMainActivity = activity as ElxMainActivity
        // Since this page lives inside FraAbout, attaching it replaces the tag that FraAbout set
        // on the activity.
        elxMainActivity.fragmentTag = TAG

    }

    private fun initWidgets(view:View) {
        btnMTP = view.findViewById(R.id.btnMTP)
        btnMTP.setOnClickListener { showWeb(MTP_WEB) }

        btnImprovements = view.findViewById(R.id.btnImprovements)
        // The Improvements and Error - Bug buttons differ only in recipient and subject.
        btnImprovements.setOnClickListener { CallOtherApp(context!!).sendEmail(ELXIS_PROJECT_IMPROVEMENTS_EMAIL, "Improvements") }

        btnBug = view.findViewById(R.id.btnBug)
        btnBug.setOnClickListener { CallOtherApp(context!!).sendEmail(ELXIS_PROJECT_BUG_EMAIL, "Error - Bug") }

        btnRating = view.findViewById(R.id.btnRating)
        // The rating button opens the store listing through launchMarket.
        btnRating.setOnClickListener {
            CallOtherApp(context!!)
            launchMarket()
        }

        btn_privacy_policy = view.findViewById(R.id.btn_privacy_policy)
        btn_privacy_policy.setOnClickListener { showWeb(ELXIS_MTP_PRIVACY_POLICY_ASSET) }

        btnterms = view.findViewById(R.id.btnterms)
        btnterms.setOnClickListener { showWeb(ELXIS_MTP_TERMS_AND_CONDITIONS_ASSET) }

        btnWebELX = view.findViewById(R.id.btnWebELX)
        btnWebELX.setOnClickListener { showWeb(ELXIS_PROJECT_WEB) }

        btnGooglePlay = view.findViewById(R.id.btnGooglePlay)
        btnGooglePlay.setOnClickListener { showWeb(ELXIS_GOOGLE_PLAY) }
    }

    /**
     * The address travels as a fragment argument, so FraWebView reads it from its arguments under
     * the SITE key, and the activity's fragment control handles the display.
     */
    private fun showWeb(site: String) {
        val fragment = FraWebView()
        val bundle = Bundle()
        bundle.putString(FraWebView.SITE, site)
        fragment.arguments = bundle
        elxMainActivity.fragmentControl.showFragment(fragment)
    }


    private fun launchMarket() {
        val uri = Uri.parse("market://details?id=" + elxMainActivity.packageName)
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show()
        }

    }

    companion object {
        /**
         * The simple class name, FraAboutContactUs, serves as the tag stored on the activity in
         * onAttach.
         */
        val TAG = FraAboutContactUs::class.java.simpleName
    }

}
