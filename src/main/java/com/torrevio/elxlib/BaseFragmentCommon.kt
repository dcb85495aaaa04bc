/*
 * A fragment base that inflates the layout whose id is held in lauoutID and then calls a fixed
 * series of hooks, each empty by default, for subclasses to override. The id has to be set by the
 * time onCreateView runs, at the latest in onInitElxCreateView. With no id, the Fragment default
 * is returned and none of the later hooks run. onAttach keeps the host activity when it is an
 * ElxMainActivity.
 */
package com.torrevio.elxlib

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Base of every fragment: inflates lauoutID and runs the IElxBaseFragment hooks in order.
 */
open class BaseFragmentCommon : Fragment(), IElxBaseFragment {

    private var lauoutID: Int? = null
    override fun getLauoutID(): Int? = lauoutID
    override fun setLauoutID(value: Int?) { lauoutID = value }
    override var constraint_rootID: Int? = null

    /**
     * This is only set when the host is an ElxMainActivity; under any other host, reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var elxMainActivity: ElxMainActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? ElxMainActivity)?.let { elxMainActivity = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before the layout id is read, so a subclass can call setLauoutID here.
        onInitElxCreateView()
        val layout = getLauoutID() ?: return super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(layout, container, false)
        onConnectWithParent()
        onInitUI(view, savedInstanceState)
        onInitListeners(view)
        // Data is fetched before onUpdateUI, so the update sees it, and permissions are checked
        // last, after the whole screen is set up.
        onGetData()
        onUpdateUI()
        onInitArcMenu()
        onChkPermissions()
        return view
    }

    override fun onConnectWithParent() {}
    override fun onInitElxCreateView() {}
    override fun onInitUI(v: View, savedInstanceState: Bundle?) {}
    override fun onInitListeners(v: View) {}
    override fun onUpdateUI() {}
    override fun onInitArcMenu() {}
    override fun onGetData() {}
    override fun onSetData() {}
    override fun onBackPressed(): Int? = null
    override fun onReleaseMemory() {}
    override fun onChkPermissions() {}
    /**
     * This is the runtime class's simple name, so each subclass reports its own name;
     * ElxMainActivity.onChangeFragment stores it as fragmentTag.
     */
    override fun getFragmentName(): String = this::class.java.simpleName

    // FragmentControl calls these around its transactions.
    open fun onBeforeBackFragment() {}
    open fun onBeforeShowFragment() {}
    open fun onBeforeCloseFragment() {}

    companion object {
        val TAG: String = BaseFragmentCommon::class.java.simpleName
    }
}
