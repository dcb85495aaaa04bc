/*
 * The host activity implements these callbacks, and FragmentControl reports the new current
 * fragment through onChangeFragment.
 */
package com.torrevio.elxlib

interface IElxActivityListener {
    fun onChangeFragment(fragmentCommon: BaseFragmentCommon?)

    fun onRequestPermissions()
    fun releaseMemory()
}
