/*
 * Declares the callbacks a list row reports: title taps, taps and long presses, each with the row
 * position.
 */
package com.torrevio.healthpass.Adapters

import android.view.View

interface ItemClickListener {
    fun onClickTitle (view: View, position: Int)
    fun onClick (view: View, position: Int)
    fun onLongClick (view: View, position: Int): Boolean
}
