/*
 * Abstract base that stores the language and font choices as strings in SharedPreferences under
 * fixed keys, leaving the default font to subclasses through the interface. setSharedPreferences
 * must run before any getter or setter, because the lateinit field is read unchecked. Setters also
 * keep private copies, but the getters read back from preferences.
 */
package com.torrevio.elxlib.AppSharePrefernces

import android.content.Context
import android.content.SharedPreferences

import com.torrevio.elxlib.ElxAppSharePrefernces.IElxAppSharePrefernces

import java.util.Locale

abstract class ElxAppSharePreferences(
    private val context: Context
) :IElxAppSharePrefernces {
    open fun getContext(): Context = context
    private lateinit var sharedPreferences: SharedPreferences
    fun getSharedPreferences(): SharedPreferences = sharedPreferences
    fun setSharedPreferences(value: SharedPreferences) { sharedPreferences = value }
    val LANGUAGE ="LANGUAGE"
    val FONT ="FONT"

    private var language: String = ""
    private var font: String = getFontDefault()

    override fun setLanguage(value: String) {
        sharedPreferences.edit().putString(LANGUAGE, value).apply()
        language = value
    }

    override fun getLanguage(): String {
        // With nothing stored, this falls back to the device locale's language code, for example
        // "en".
        return sharedPreferences.getString(LANGUAGE, Locale.getDefault().language)!!
    }

    override fun setFont(value: String) {
        sharedPreferences.edit().putString(FONT, value).apply()
        font = value
    }

    override fun getFont(): String {
        return sharedPreferences.getString(FONT, getFontDefault())!!
    }
}
