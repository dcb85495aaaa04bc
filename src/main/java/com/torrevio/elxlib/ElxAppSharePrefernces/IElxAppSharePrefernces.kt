/*
 * Contract for reading and writing the language, font and default-font settings as strings.
 */
package com.torrevio.elxlib.ElxAppSharePrefernces

interface IElxAppSharePrefernces {
    fun setLanguage(value: String)
    fun getLanguage(): String
    fun setFont(value: String)
    fun getFont(): String
    fun setFontDefault(value: String)
    fun getFontDefault(): String
}
