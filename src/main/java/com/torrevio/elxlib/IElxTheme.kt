/*
 * Declares a get and set pair for a nullable integer theme ID.
 */
package com.torrevio.elxlib

interface IElxTheme {
    fun getThemeID(): Int?
    fun setThemeID(value: Int?)
}
