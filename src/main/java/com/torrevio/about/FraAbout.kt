/*
 * Builds an about screen with a two-page ViewPager tied to a TabLayout, and hides the activity's
 * arc menu while this screen is started. onCreateView inflates the layout and calls initVpAbout.
 * That method registers both pages with an adapter backed by childFragmentManager, hands this
 * fragment's subscriptionControl and iElxUpdateListener to the version page, then links the tabs
 * and applies the stored font. onAttach must run first, because the elxMainActivity it sets is
 * used by onStart, onStop and changeTabsFont. Each page selection refreshes the adapter and
 * reapplies the font.
 */
package com.torrevio.about

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.torrevio.elxdb.SubscriptionControl
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxAppSharePrefernces.IElxAppSharePrefernces
import com.torrevio.elxlib.ElxMainActivity
import com.torrevio.elxlib.Font.FontsOverride
import com.torrevio.elxlib.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * About fragment
 * contains two tabs
 * one for the version and the other for the contact
 */
class FraAbout : BaseFragmentCommon() {

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * These two values are copied into the version page only inside initVpAbout, so they must be
     * set before the view is created; setting them later does not reach a page that already
     * exists.
     */
    var subscriptionControl: SubscriptionControl? = null
    var iElxUpdateListener: IElxUpdateListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fra_about, container, false)
        initVpAbout(view)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not an ElxMainActivity.
        elxMainActivity = activity as ElxMainActivity
        elxMainActivity.fragmentTag = TAG
    }

    override fun onStart() {
        // Hiding the arc menu here is paired with showing it again in onStop, so the menu stays
        // hidden only while this screen is started.
        elxMainActivity.arcMenuVisible(false)
        super.onStart()
    }

    override fun onStop() {
        elxMainActivity.arcMenuVisible(true)
        super.onStop()
    }

    /*
     * initializes the view page that contains the version info
     * and contact info
     *
     */
    private fun initVpAbout(view: View) {
        viewPager = view.findViewById(R.id.viewPage)
        viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        // The version page is configured at construction; the qualified this@FraAbout reads this
        // fragment's values rather than the new page's.
        viewPagerAdapter.addFragment(FraAboutVersion().apply {
            subscriptionControl = this@FraAbout.subscriptionControl
            iElxUpdateListener = this@FraAbout.iElxUpdateListener
        }, getString(R.string.lbversion))
        viewPagerAdapter.addFragment(FraAboutContactUs(), getString(R.string.contact_us))
        // notifyDataSetChanged makes the linked TabLayout rebuild its tabs from the adapter
        // titles, which drops the custom typeface, so changeTabsFont has to run again after it.
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // The adapter is assigned just below, before any page can be selected, so the
                    // non-null assertion holds once the screen is shown.
                    viewPager.adapter!!.notifyDataSetChanged()
                    changeTabsFont()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }
            })
        viewPager.adapter = viewPagerAdapter

        tabLayout = view.findViewById(R.id.tabs)
        // This creates one tab per adapter page, titled from addFragment, and must come before
        // changeTabsFont so the tab TextViews exist.
        tabLayout.setupWithViewPager(viewPager)
        changeTabsFont()
    }

    override fun onInitArcMenu() {
        super.onInitArcMenu()
    }

    private fun changeTabsFont() {
        // If the activity has no preferences object, typeface is null, and setTypeface then falls
        // back to the default typeface in NORMAL style.
        val typeface = elxMainActivity.elxAppSharePreferences?.let {
            FontsOverride.getTypeFace(requireContext(), it.getFont())
        }
        // Child 0 of the TabLayout holds one view per tab, so two pages give tabsCount 2; only
        // TextView children of each tab view are restyled.
        val vg: ViewGroup = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount: Int = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab: ViewGroup = vg.getChildAt(j) as ViewGroup
            val tabChildCount: Int = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild: View = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    //Change font face-type
                    tabViewChild.setTypeface(typeface, Typeface.NORMAL)
                }
            }
        }
    }

    companion object {
        val TAG = FraAbout::class.java.simpleName
    }
}
