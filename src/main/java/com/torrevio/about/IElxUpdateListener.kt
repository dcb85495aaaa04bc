/*
 * Callback that runs when the user taps the Upgrade button.
 */
package com.torrevio.about

interface IElxUpdateListener {
    fun onUpdate()
}
