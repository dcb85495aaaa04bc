/*
 * Settings container that shows pages in a ViewPager with a TabLayout of titles. Subclasses supply
 * the pages through OnAddFragment, which receives the adapter before it is attached to the pager.
 * onAttach stores the host activity first, because the tab font step in onCreateView reads its
 * preferences. The tab titles get the saved font when the view is built and again on every page
 * change.
 */
package com.torrevio.elxsettings

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.elxlib.ElxMainActivity
import com.torrevio.elxlib.Font.FontsOverride
import com.torrevio.elxlib.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

abstract class FraElxSettings : BaseFragmentCommon(), ElxSettingsAddFragment {
    companion object {
        val TAG = FraElxSettings::class.java.simpleName


    }

    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var viewPagerAdapter: ViewPagerAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fra_settings, container, false)

        initViewPager(view)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here because onAttach runs before onCreateView, where changeTabsFont reads the
        // preferences; a host that is not ElxMainActivity fails the cast.
        elxMainActivity = activity as ElxMainActivity
        elxMainActivity.fragmentTag = TAG

    }

    private fun initViewPager(view: View) {
        viewPager = view.findViewById(R.id.viewPage)
        viewPagerAdapter =
            ViewPagerAdapter(childFragmentManager)

        // Pages are added before setAdapter below so the pager and tabs see the full list.
        OnAddFragment(viewPagerAdapter)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

                // Refreshing the adapter lets the linked TabLayout rebuild its tabs, so the font
                // is applied again right after.
                viewPager.adapter!!.notifyDataSetChanged()
                changeTabsFont()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        viewPager.setAdapter(viewPagerAdapter)
        tabLayout = view.findViewById(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)

        changeTabsFont()
    }

    private fun changeTabsFont() {
        // Null when there are no preferences, and TextView then uses the default typeface.
        val typeface = elxMainActivity.elxAppSharePreferences?.let {
            FontsOverride.getTypeFace(
                context!!,
                it.getFont()

            )
        }

        // The TabLayout's first child is the strip with one ViewGroup per tab; each TextView
        // inside a tab gets the font.
        val vg = tabLayout.getChildAt(0) as ViewGroup

        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup

            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setTypeface(typeface, Typeface.NORMAL)
                }
            }
        }
    }


}
