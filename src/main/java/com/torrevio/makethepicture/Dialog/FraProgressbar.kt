/*
 * Inflates the fra_load layout as this fragment's whole view and adds no other behaviour; TAG
 * holds the class's simple name.
 */
package com.torrevio.makethepicture.Dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torrevio.actiondialog.R
import com.torrevio.elxlib.BaseFragmentCommon

class FraProgressbar : BaseFragmentCommon() {
    companion object {
        val TAG: String = FraProgressbar::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.fra_load, container, false)
    }
}
