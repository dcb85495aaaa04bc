/*
 * Hooks an appearance page needs: supplying supported languages and restarting the app.
 */
package com.torrevio.elxsettings

import java.util.ArrayList
import java.util.Locale

interface IElxAppearance  {
   fun initDataLanguage(dsLanguage: ArrayList<Locale>)
    fun onRestartApp()
}
