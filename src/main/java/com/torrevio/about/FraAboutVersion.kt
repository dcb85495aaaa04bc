/*
 * Shows the user's subscription package, expiry date, remaining days and user ID on an about
 * screen, and passes Upgrade taps on to a listener. The host must set subscriptionControl before
 * the view is created, because onCreateView inflates the layout, binds the widgets in initWidgets
 * and then fills them once in setValues. onAttach records this fragment's tag on the main
 * activity. showWeb opens a web view fragment for a given site through the activity's fragment
 * control.
 */
package com.torrevio.about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.torrevio.about.PrivacyPolicyTerms.FraWebView
import com.torrevio.elxdb.SubscriptionControl
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxMainActivity
import com.torrevio.elxlib.GlobalData
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FraAboutVersion : BaseFragmentCommon() {
    private lateinit var fabweb: FloatingActionButton
    private lateinit var fabGooglePlay: FloatingActionButton

    private lateinit var btn_terms: Button
    private lateinit var btn_privacy_policy: Button
    private lateinit var btnUpgrade: Button
    private lateinit var tvPackage: TextView
    private lateinit var tvDateExpire: TextView
    private lateinit var tvBalanceDays: TextView
    private lateinit var tvPackageTitle: TextView
    private lateinit var tvDateExpireTitle: TextView
    private lateinit var tvBalanceDaysTitle: TextView
    private lateinit var pbBalanceDays: ProgressBar
    private lateinit var tvUserID: TextView
    private lateinit var tvUserIDTitle: TextView
     /**
      * Read only once, in onCreateView, so changing it later does not refresh the screen; when it
      * is null every subscription widget is hidden.
      */
     var subscriptionControl: SubscriptionControl? = null
     /**
      * Read at each Upgrade tap, so it can be set or replaced at any time; while it is null the
      * tap does nothing.
      */
     var iElxUpdateListener: IElxUpdateListener?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val v: View = inflater.inflate(R.layout.fra_about_ver, container, false)

        initWidgets(v)
        setValues(subscriptionControl)

        return v

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not an ElxMainActivity.
        elxMainActivity = activity as ElxMainActivity
        elxMainActivity.fragmentTag = TAG
    }

    companion object {
        /**
         * Evaluates to the plain class name "FraAboutVersion", which onAttach stores as the
         * activity's fragment tag.
         */
        val TAG = FraAboutVersion::class.java.simpleName
    }

    /**
     * Must run before setValues, because reading any of these lateinit fields before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private fun initWidgets(v: View) {
        tvPackageTitle = v.findViewById(R.id.tvPackageTitle)
        tvDateExpire = v.findViewById(R.id.tvDateExpire)
        tvBalanceDays = v.findViewById(R.id.tvBalanceDays)
        pbBalanceDays = v.findViewById(R.id.pbBalanceDays)
        tvUserID = v.findViewById(R.id.tvUserID)
        btnUpgrade = v.findViewById(R.id.btnUpgrade)
        tvPackage = v.findViewById(R.id.tvPackage)
        tvDateExpireTitle = v.findViewById(R.id.tvDateExpireTitle)
        tvBalanceDaysTitle = v.findViewById(R.id.tvBalanceDaysTitle)
        tvUserIDTitle = v.findViewById(R.id.tvUserIDTitle)

        btnUpgrade.setOnClickListener {
            showUpgrade()
        }


    }

    /**
     * There are three cases. A null control hides the subscription widgets. A control whose data
     * is null leaves their visibility as the layout set it. Otherwise the widgets are filled in
     * and shown. The user ID is written in all three cases.
     */
    private fun setValues(subscriptionControl: SubscriptionControl?) {
        if (subscriptionControl != null) {
            val data = subscriptionControl.data
            if (data != null) {
                tvPackageTitle.setText(data.Subscription_Title)
                tvDateExpire.setText(subscriptionControl.getExpireDate().toString())
                // Adding to the empty string turns the balance into text, and a trailing space is
                // appended.
                tvBalanceDays.setText("" + subscriptionControl.getBalanceDate() + " ")

                // The maximum comes from getUpdateDays and the progress from getBalnceDaysPercent;
                // ProgressBar clamps the progress into the range 0 to max.
                pbBalanceDays.setMax(subscriptionControl.getUpdateDays().toInt())
                pbBalanceDays.setProgress(subscriptionControl.getBalnceDaysPercent())

                tvPackage.visibility = View.VISIBLE
                tvDateExpireTitle.visibility = View.VISIBLE
                tvBalanceDaysTitle.visibility = View.VISIBLE
                btnUpgrade.visibility = View.VISIBLE
                tvUserIDTitle.visibility = View.VISIBLE

                tvPackageTitle.visibility = View.VISIBLE
                tvDateExpire.visibility = View.VISIBLE
                tvBalanceDays.visibility = View.VISIBLE
               pbBalanceDays.visibility = View.VISIBLE

                pbBalanceDays.visibility= View.VISIBLE


            }
        } else {
            tvPackage.visibility = View.GONE
            tvDateExpireTitle.visibility = View.GONE
            tvBalanceDaysTitle.visibility = View.GONE
            btnUpgrade.visibility = View.GONE
            tvUserIDTitle.visibility = View.GONE

            tvPackageTitle.visibility = View.GONE
            tvDateExpire.visibility = View.GONE
            tvBalanceDays.visibility = View.GONE
            pbBalanceDays.visibility = View.GONE

            pbBalanceDays.visibility = View.GONE

        }

        // This runs even when the subscription section is hidden, so the user ID is always shown.
        tvUserID.setText(GlobalData.userID)


    }

    private fun showUpgrade() {
        if (iElxUpdateListener   != null){
            iElxUpdateListener!!.onUpdate()
        }
    }
    /**
     * The site is passed to FraWebView as an argument under its SITE key, and the activity's
     * fragmentControl then shows that fragment.
     */
    private fun showWeb(site: String) {
        val fraWebView = FraWebView()
        val bundle = Bundle()
        bundle.putString(FraWebView.SITE, site)
        fraWebView.arguments = bundle
        elxMainActivity.fragmentControl.showFragment(fraWebView)

    }
}
