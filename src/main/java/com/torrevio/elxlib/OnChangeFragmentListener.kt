/*
 * Callback told when a fragment stops or starts; the fragment passed may be null.
 */
package com.torrevio.elxlib

import androidx.fragment.app.Fragment

interface OnChangeFragmentListener {
    fun onStopFragment(fragment: Fragment?)
    fun onStartFragment(fragment: Fragment?)
}
