/*
 * Declares arc menu visibility, a soft-input assist flag, and get/set pairs for the main view
 * root, frame and activity IDs.
 */
package com.torrevio.elxlib

interface IElxMainControls {
    fun arcMenuVisible(visible: Boolean)
    fun getSoftInputAssist(): Boolean
    fun setSoftInputAssist(keyboard: Boolean)
    fun getMainViewRoot(): Int
    fun setMainViewRoot(root: Int)
    fun getMainFrame(): Int
    fun setMainFrame(frame: Int)
    fun getMainActivityID(): Int
    fun setMainActivityID(value: Int)
}
