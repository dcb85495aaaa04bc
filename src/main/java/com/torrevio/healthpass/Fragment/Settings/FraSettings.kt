/*
 * Settings screen with two pager tabs, Appearance then Filters, added to the base class's
 * ViewPagerAdapter, which hides the main activity's arc menu while it is started.
 */
package com.torrevio.healthpass.Fragment.Settings

import com.torrevio.elxlib.ViewPagerAdapter
import com.torrevio.elxsettings.FraElxSettings
import com.torrevio.healthpass.R

class FraSettings() : FraElxSettings() {

    lateinit var fraAppearance: FraAppearance
    lateinit var fraFiters: FraFilters


    override fun OnAddFragment(viewPagerAdapter: ViewPagerAdapter) {
        fraAppearance = FraAppearance()
        fraFiters = FraFilters()
        // Tabs appear in the pager in the order they are added here.
        viewPagerAdapter.addFragment(fraAppearance, getString(R.string.appearance))
        viewPagerAdapter.addFragment(fraFiters, getString(R.string.filters))
    }


    //Hide ArcMenu while settings are shown
    override fun onStart() {
        elxMainActivity.arcMenuVisible(false)
        super.onStart()
    }


    //Show ArcMenu again
    override fun onStop() {
        elxMainActivity.arcMenuVisible(true)
        super.onStop()
    }

}
