/*
 * Keeps a typed reference to the host activity by casting the inherited elxMainActivity, refreshed
 * on attach and again on view setup, so subclasses reach ElxMatrixMainActivity members directly.
 */
package com.torrevio.healthpass.Fragment

import android.content.Context

import com.torrevio.elxlib.BaseFragmentCommon
import com.torrevio.healthpass.ElxMatrixMainActivity

open class BaseFragment : BaseFragmentCommon() {

    /**
     * Null until onAttach runs; the nullable cast keeps null as null but throws ClassCastException
     * if the host is another activity type.
     */
    var elxMatrixMainActivity: ElxMatrixMainActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        elxMatrixMainActivity = elxMainActivity as ElxMatrixMainActivity?
    }

    override fun onInitElxCreateView() {
        super.onInitElxCreateView()
        elxMatrixMainActivity = elxMainActivity as ElxMatrixMainActivity?
    }
}
