package com.torrevio.elxlib

import android.os.Bundle
import android.view.View

/**
 * Hooks each base fragment implements; getFragmentName appears in FragmentControl's log lines.
 */
interface IElxBaseFragment {
    fun getLauoutID(): Int?
    fun setLauoutID(value: Int?)
    var constraint_rootID: Int?

    // to link parent fragment with child fragment
    fun onConnectWithParent()

    // add init elxcreate view
    fun onInitElxCreateView()

    // add init ui views
    fun onInitUI(v: View, savedInstanceState: Bundle?)

    // add init listeners
    fun onInitListeners(v: View)

    // update ui views with new get data
    fun onUpdateUI()

    // add init arc menu
    fun onInitArcMenu()

    // get data
    fun onGetData()

    // set data
    fun onSetData()

    // override on pressed back
    fun onBackPressed(): Int?

    // use it for releaseing memory you use
    fun onReleaseMemory()

    // if you need some permissions use it
    fun onChkPermissions()

    // get fragment name
    fun getFragmentName(): String
}
