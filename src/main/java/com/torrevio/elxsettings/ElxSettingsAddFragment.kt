/*
 * Lets a settings fragment add its pages to the pager adapter.
 */
package com.torrevio.elxsettings

import com.torrevio.elxlib.ViewPagerAdapter

interface ElxSettingsAddFragment {
    fun OnAddFragment(viewPagerAdapter: ViewPagerAdapter)
}
