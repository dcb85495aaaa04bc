/*
 * Open subclass of BaseFragmentCommon whose create-view hook simply defers to the parent.
 */
package com.torrevio.elxresources.Fragment

import com.torrevio.elxlib.BaseFragmentCommon

open class BaseFragment : BaseFragmentCommon() {
    override fun onInitElxCreateView() {
        super.onInitElxCreateView()
    }
}
