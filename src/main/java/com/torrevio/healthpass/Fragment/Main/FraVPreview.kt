package com.torrevio.healthpass.Fragment.Main

import androidx.fragment.app.Fragment
import com.torrevio.elxlib.ViewPagerAdapter
import com.torrevio.elxsettings.FraElxSettings
import com.torrevio.healthpass.Fragment.BaseFragment
import com.torrevio.healthpass.R

/**
 * Two tabs: the certificate comes first and the identity second, in the order addFragment is
 * called. Re-created by the system, it has neither: the pager finds its restored pages by their
 * tags, and plain fragments only hold their places.
 */
class FraVPreview(val fraCert: BaseFragment? = null, val fraIdentity: BaseFragment? = null) : FraElxSettings() {


    override fun OnAddFragment(viewPagerAdapter: ViewPagerAdapter)
    {
        viewPagerAdapter.addFragment(fraCert ?: Fragment(), getString(R.string.certificate))
        viewPagerAdapter.addFragment(fraIdentity ?: Fragment(), getString(R.string.identity))
    }


    /**
     * Hides the arc menu while this preview is shown; onStop shows it again.
     */
    override fun onStart() {
        elxMainActivity.arcMenuVisible(false)
        super.onStart()
    }

    override fun onStop() {
        elxMainActivity.arcMenuVisible(true)
        super.onStop()
    }
}
